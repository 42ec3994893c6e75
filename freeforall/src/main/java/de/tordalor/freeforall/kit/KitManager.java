/*
 * Builds the kit from kits.yml into the items map, keyed by inventory slot. The constructor calls
 * loadKit, which registers defaults for five items, copies missing defaults into the file and
 * saves it. It then reads every entry under "Item", including entries added to the file by hand,
 * and turns each into an ItemStack with a display name and enchantments.
 */
package de.tordalor.freeforall.kit;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class KitManager {

	/**
	 * Field initializers run before the constructor body, so cfg is already loaded when loadKit
	 * runs.
	 */
	File file = new File("plugins/FreeForAllAsync/kits.yml");
    FileConfiguration cfg = YamlConfiguration.loadConfiguration(file);
    
    /**
     * Slot number to kit item; two entries with the same InvPlace leave only the one read last.
     */
    public HashMap<Integer, ItemStack> items = new HashMap<Integer, ItemStack>();
    
    public KitManager() {
		loadKit();
	}
    
    private void loadKit(){
    	
    	List<String> enchantment = new ArrayList<String>();
    	enchantment.add("DAMAGE_ALL:1");
    	enchantment.add("DURABILITY:1");
    	
    	// ItemID is the numeric material id, ItemShort the data value passed as a short, ItemSize
    	// the stack amount, and InvPlace the map key.
    	cfg.addDefault("Item.1.ItemID", 276);
    	cfg.addDefault("Item.1.ItemShort", 0);
    	cfg.addDefault("Item.1.ItemSize", 1);
    	cfg.addDefault("Item.1.InvPlace", 0);
    	cfg.addDefault("Item.1.ItemName", "&bDiamond Sword");
    	
    	cfg.addDefault("Item.1.Enchantments", enchantment);

    	// Items 2 to 5 get an empty enchantment list by default.
    	List<String> enchantment2 = new ArrayList<String>();
    	
    	cfg.addDefault("Item.2.ItemID", 306);
    	cfg.addDefault("Item.2.ItemShort", 0);
    	cfg.addDefault("Item.2.ItemSize", 1);
    	cfg.addDefault("Item.2.InvPlace", 103);
    	cfg.addDefault("Item.2.ItemName", "&7Iron Helmet");
    	
    	enchantment2.clear();
    	
    	cfg.addDefault("Item.2.Enchantments", enchantment2);
    	
    	cfg.addDefault("Item.3.ItemID", 307);
    	cfg.addDefault("Item.3.ItemShort", 0);
    	cfg.addDefault("Item.3.ItemSize", 1);
    	cfg.addDefault("Item.3.InvPlace", 102);
    	cfg.addDefault("Item.3.ItemName", "&7Iron Chestplate");
    	
    	enchantment2.clear();
    	
    	cfg.addDefault("Item.3.Enchantments", enchantment2);
    	
    	cfg.addDefault("Item.4.ItemID", 308);
    	cfg.addDefault("Item.4.ItemShort", 0);
    	cfg.addDefault("Item.4.ItemSize", 1);
    	cfg.addDefault("Item.4.InvPlace", 101);
    	cfg.addDefault("Item.4.ItemName", "&7Iron Leggings");
    	
    	enchantment2.clear();
    	
    	cfg.addDefault("Item.4.Enchantments", enchantment2);
    	
    	cfg.addDefault("Item.5.ItemID", 309);
    	cfg.addDefault("Item.5.ItemShort", 0);
    	cfg.addDefault("Item.5.ItemSize", 1);
    	cfg.addDefault("Item.5.InvPlace", 100);
    	cfg.addDefault("Item.5.ItemName", "&7Iron Boots");
    	
    	enchantment2.clear();
    	
    	cfg.addDefault("Item.5.Enchantments", enchantment2);
    	
    	// With copyDefaults on, save writes the defaults into the file, while values already in
    	// the file keep precedence over them.
    	cfg.options().copyDefaults(true);
    	// A failed save is only logged; the kit is still built from the in-memory config.
    	try {
    		
			cfg.save(file);
			
		} catch (IOException e) {
			
			e.printStackTrace();
			
		}
    	
    	// getKeys(false) lists only the direct children of "Item", e.g. "1" to "5" plus any added
    	// entries.
    	for(String st :cfg.getConfigurationSection("Item").getKeys(false)){
    		
    		int itemId = cfg.getInt("Item." + st + ".ItemID");
    		int itemShort = cfg.getInt("Item." + st + ".ItemShort");
    		int itemSize = cfg.getInt("Item." + st + ".ItemSize");
    		int invPlace = cfg.getInt("Item." + st + ".InvPlace");
    		// '&' colour codes become section-sign codes, so "&bDiamond Sword" is shown in colour.
    		String itemName = ChatColor.translateAlternateColorCodes('&', cfg.getString("Item." + st + ".ItemName"));
    		List<String> enchantments = cfg.getStringList("Item." + st + ".Enchantments");
    		
    		ItemStack item = new ItemStack(itemId, itemSize, (short) itemShort);

    		ItemMeta meta = item.getItemMeta();
    		
    		meta.setDisplayName(itemName);
    		
    		// getItemMeta returns a copy, so the edited meta must be set back on the item.
    		item.setItemMeta(meta);
    		
    		for(String enchantmen : enchantments){
    			// Each entry has the form "NAME:LEVEL", e.g. "DAMAGE_ALL:1" looks up DAMAGE_ALL
    			// and applies level 1. addEnchantment checks the level and the item type, unlike
    			// addUnsafeEnchantment.
    			item.addEnchantment(Enchantment.getByName(enchantmen.split(":")[0]), Integer.parseInt(enchantmen.split(":")[1]));
    		}
    		
    		items.put(invPlace, item);
    		
    	}
    	
    }
	
}
