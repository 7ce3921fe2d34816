/*
 * On the client, supplies one layer definition per custom helmet model when the renderer setup
 * event asks for them. Each model class exposes a LAYER_LOCATION key and a static createBodyLayer
 * factory, and the handler pairs the two. Renderers later bake a model part by that same location
 * key, so the key used here and the key a renderer asks for must match.
 */
package net.mcreator.hypixelskyblockendinsurvival.init;

import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelender_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelholy_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelold_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelprimal_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelprotector_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelstrong_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelsuperior_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelunstable_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelwise_helmet;
import net.mcreator.hypixelskyblockendinsurvival.client.model.Modelyoung_helmet;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Client-only registration of the layer definitions for the custom helmet models.
 */
@EventBusSubscriber(Dist.CLIENT)
public class HypixelSkyblockEndInSurvivalModModels {
    @SubscribeEvent
    public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The factory is passed as a method reference, so no layer definition is built until the
        // event calls it. A renderer asking for a location that was never registered fails when it
        // bakes the layer, so each new helmet model needs a line like this.
        event.registerLayerDefinition(Modelholy_helmet.LAYER_LOCATION, Modelholy_helmet::createBodyLayer);
        event.registerLayerDefinition(Modelold_helmet.LAYER_LOCATION, Modelold_helmet::createBodyLayer);
        event.registerLayerDefinition(Modelyoung_helmet.LAYER_LOCATION, Modelyoung_helmet::createBodyLayer);
        event.registerLayerDefinition(Modelstrong_helmet.LAYER_LOCATION, Modelstrong_helmet::createBodyLayer);
        event.registerLayerDefinition(Modelprotector_helmet.LAYER_LOCATION, Modelprotector_helmet::createBodyLayer);
        event.registerLayerDefinition(Modelsuperior_helmet.LAYER_LOCATION, Modelsuperior_helmet::createBodyLayer);
        event.registerLayerDefinition(Modelwise_helmet.LAYER_LOCATION, Modelwise_helmet::createBodyLayer);
        event.registerLayerDefinition(Modelunstable_helmet.LAYER_LOCATION, Modelunstable_helmet::createBodyLayer);
        event.registerLayerDefinition(Modelprimal_helmet.LAYER_LOCATION, Modelprimal_helmet::createBodyLayer);
        event.registerLayerDefinition(Modelender_helmet.LAYER_LOCATION, Modelender_helmet::createBodyLayer);
    }
}
