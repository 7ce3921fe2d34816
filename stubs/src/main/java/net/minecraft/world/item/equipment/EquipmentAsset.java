// Stand-in for the host: the look of worn equipment, named by key.
package net.minecraft.world.item.equipment;

public interface EquipmentAsset {
}
