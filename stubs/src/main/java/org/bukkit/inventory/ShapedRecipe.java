// Paper API stand-in.
package org.bukkit.inventory;

import java.util.*;
import org.bukkit.*;

public class ShapedRecipe implements Recipe, Keyed {
	private final NamespacedKey key;
	private final Map<Character, ItemStack> ingredients = new HashMap<>();
	private String[] rows;

	/**
	 * The result is ignored, unlike Bukkit, which keeps it and returns it from getResult.
	 */
	public ShapedRecipe(NamespacedKey key, ItemStack result) {
		this.key = key;
	}

	public ShapedRecipe shape(String... shape) {
		rows = shape;
		return this;
	}

	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, new ItemStack(ingredient));
		return this;
	}

	public NamespacedKey getKey() { return key; }
	public String[] getShape() { return rows; }
	public Map<Character, ItemStack> getIngredientMap() { return ingredients; }
}
