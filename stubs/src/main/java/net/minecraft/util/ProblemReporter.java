// Stand-in for the host: collects the problems found while loading saved data, logged when it closes.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public interface ProblemReporter {
	void report(String problem);

	interface PathElement {
		String get();
	}

	class ScopedCollector implements ProblemReporter, AutoCloseable {
		private final PathElement path;
		private final Logger logger;
		private final List<String> problems = new ArrayList<>();

		public ScopedCollector(PathElement path, Logger logger) {
			this.path = path;
			this.logger = logger;
		}

		@Override
		public void report(String problem) {
			problems.add(problem);
		}

		@Override
		public void close() {
			if (!problems.isEmpty())
				logger.warn("Problems loading {}: {}", path.get(), problems);
		}
	}
}
