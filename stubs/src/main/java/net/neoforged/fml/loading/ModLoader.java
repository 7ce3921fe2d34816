// Stand-in for the loader: finds the mod by its mods.toml, builds its @Mod classes, registers its subscribers, fills the
// registries, builds the creative tabs and starts the server.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
	private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
	private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
	private static final Pattern MIXIN_CONFIG = Pattern.compile("(?m)^\\s*config\\s*=\\s*\"([^\"]+)\"");
	private static IEventBus modBus;
	private static Dist dist;
	private static List<String> modIds = List.of();

	private ModLoader() {
	}

	/** The mixin configs named by the mods' mods.toml files. */
	public static List<String> mixinConfigs() {
		List<String> configs = new ArrayList<>();
		for (String toml : modsTomls())
			configs.addAll(matches(MIXIN_CONFIG, toml));
		return configs;
	}

	public static List<String> modIds() {
		return modIds;
	}

	public static IEventBus modBus() {
		return modBus;
	}

	public static Dist dist() {
		return dist;
	}

	/** Loads the mods once per run, on the given side. */
	public static synchronized void load(Dist side) {
		if (modBus != null) {
			if (side != dist)
				throw new IllegalStateException("Mods already loaded on the " + dist + " side");
			return;
		}
		dist = side;
		bootstrap();
		List<String> ids = new ArrayList<>();
		for (String toml : modsTomls())
			ids.addAll(matches(MOD_ID, toml));
		modIds = List.copyOf(ids);
		Set<String> namespaces = new LinkedHashSet<>(ids);
		Language.load(namespaces);
		modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
		List<Class<?>> modClasses = new ArrayList<>();
		List<Class<?>> subscribers = new ArrayList<>();
		for (String className : scanModClasses()) {
			Class<?> type = loadClass(className);
			Mod mod = type.getAnnotation(Mod.class);
			if (mod != null && onSide(mod.dist()))
				modClasses.add(type);
			EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
			if (subscriber != null && onSide(subscriber.value()))
				subscribers.add(type);
		}
		modClasses.sort((a, b) -> Boolean.compare(a.getAnnotation(Mod.class).dist().length == 1, b.getAnnotation(Mod.class).dist().length == 1));
		for (Class<?> type : modClasses)
			construct(type);
		for (Class<?> type : subscribers)
			registerSubscriber(type);
		for (Registry<?> registry : BuiltInRegistries.REGISTRIES)
			modBus.post(new RegisterEvent(registry));
		if (side == Dist.CLIENT) {
			modBus.post(new EntityRenderersEvent.RegisterRenderers());
			modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
			modBus.post(new RegisterClientExtensionsEvent());
			net.minecraft.client.Minecraft.getInstance().reloadResources();
		}
		buildCreativeTabs(true);
	}

	/** Builds every creative tab's contents, as the game does when a player opens the creative inventory. */
	public static void buildCreativeTabs(boolean hasPermissions) {
		CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(hasPermissions);
		for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
			List<ItemStack> contents = tab.buildContents(parameters);
			ResourceKey<CreativeModeTab> key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElseThrow();
			modBus.post(new BuildCreativeModeTabContentsEvent(tab, key, parameters, contents));
		}
	}

	/** Starts a server with an overworld and an End, and posts RegisterCommandsEvent for its dispatcher. */
	public static MinecraftServer startServer() {
		MinecraftServer server = new MinecraftServer();
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
		return server;
	}

	private static void bootstrap() {
		for (String name : List.of("net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.core.component.DataComponents",
				"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType",
				"net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.effect.MobEffects",
				"net.minecraft.world.item.CreativeModeTabs"))
			loadClass(name);
		RegistryAccess.get();
	}

	private static boolean onSide(Dist[] sides) {
		for (Dist side : sides)
			if (side == dist)
				return true;
		return false;
	}

	private static void construct(Class<?> type) {
		try {
			try {
				// Only an IEventBus-taking or a no-argument constructor is tried, while NeoForge
				// also accepts mod constructors taking a ModContainer or Dist.
				type.getConstructor(IEventBus.class).newInstance(modBus);
			} catch (NoSuchMethodException noBusConstructor) {
				type.getConstructor().newInstance();
			}
		} catch (ReflectiveOperationException exception) {
			throw new IllegalStateException("Cannot construct mod class " + type.getName(), exception);
		}
	}

	/** Registers each static @SubscribeEvent method on the mod bus for mod bus events, else on the game bus. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void registerSubscriber(Class<?> type) {
		for (Method method : type.getDeclaredMethods()) {
			SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
			if (subscribe == null)
				continue;
			if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
				throw new IllegalStateException("Bad @SubscribeEvent method " + method);
			Class<? extends Event> eventType = (Class<? extends Event>) method.getParameterTypes()[0];
			IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
			method.setAccessible(true);
			bus.addListener(subscribe.priority(), subscribe.receiveCanceled(), (Class) eventType, event -> invoke(method, event));
		}
	}

	private static void invoke(Method method, Object event) {
		try {
			method.invoke(null, event);
		} catch (java.lang.reflect.InvocationTargetException exception) {
			if (exception.getCause() instanceof RuntimeException runtime)
				throw runtime;
			if (exception.getCause() instanceof Error error)
				throw error;
			throw new IllegalStateException(exception.getCause());
		} catch (IllegalAccessException exception) {
			throw new IllegalStateException(exception);
		}
	}

	private static Class<?> loadClass(String name) {
		try {
			return Class.forName(name, true, ClassLoader.getSystemClassLoader());
		} catch (ClassNotFoundException exception) {
			throw new IllegalStateException(exception);
		}
	}

	private static List<String> modsTomls() {
		List<String> tomls = new ArrayList<>();
		try {
			for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(MODS_TOML)))
				try (InputStream in = url.openStream()) {
					tomls.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				}
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot read " + MODS_TOML, exception);
		}
		return tomls;
	}

	private static List<String> matches(Pattern pattern, String text) {
		List<String> found = new ArrayList<>();
		Matcher matcher = pattern.matcher(text);
		while (matcher.find())
			found.add(matcher.group(1));
		return found;
	}

	/** The class path roots (folders, or open jar file systems) that hold a mods.toml. */
	private static List<Path> modRoots() throws IOException {
		List<Path> roots = new ArrayList<>();
		for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources(MODS_TOML))) {
			try {
				URI uri = url.toURI();
				if (uri.getScheme().equals("jar")) {
					FileSystem jar;
					try {
						jar = FileSystems.newFileSystem(uri, Map.of());
					} catch (java.nio.file.FileSystemAlreadyExistsException exists) {
						jar = FileSystems.getFileSystem(uri);
					}
					roots.add(jar.getPath("/"));
				} else {
					roots.add(Path.of(uri).getParent().getParent());
				}
			} catch (java.net.URISyntaxException exception) {
				throw new IOException(exception);
			}
		}
		return roots;
	}

	/** The classes, in the class path roots that hold a mods.toml, annotated @Mod or @EventBusSubscriber (read without loading them). */
	private static List<String> scanModClasses() {
		List<String> found = new ArrayList<>();
		try {
			for (Path root : modRoots())
				scanRoot(root, found);
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot scan the mod's classes", exception);
		}
		Collections.sort(found);
		return found;
	}

	/** The files under the folder (e.g. "data") of the class path roots that hold a mods.toml. */
	public static List<Path> modResources(String folder) {
		List<Path> found = new ArrayList<>();
		try {
			for (Path root : modRoots())
				if (Files.isDirectory(root.resolve(folder)))
					try (Stream<Path> files = Files.walk(root.resolve(folder))) {
						files.filter(Files::isRegularFile).forEach(found::add);
					}
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot list the mod's " + folder, exception);
		}
		return found;
	}

	private static void scanRoot(Path root, List<String> found) throws IOException {
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
				boolean[] annotated = { false };
				new ClassReader(Files.readAllBytes(file)).accept(new ClassVisitor(Opcodes.ASM9) {
					@Override
					public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
						if (descriptor.equals("Lnet/neoforged/fml/common/Mod;") || descriptor.equals("Lnet/neoforged/fml/common/EventBusSubscriber;"))
							annotated[0] = true;
						return null;
					}
				}, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
				if (annotated[0]) {
					String relative = root.relativize(file).toString();
					found.add(relative.substring(0, relative.length() - ".class".length()).replace('/', '.').replace('\\', '.'));
				}
			}
		}
	}
}
