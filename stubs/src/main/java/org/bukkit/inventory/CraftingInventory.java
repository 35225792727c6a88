// Paper API stand-in.
package org.bukkit.inventory;

/** Slot 0 holds the result. */
public class CraftingInventory extends Inventory {
	private final Recipe recipe;

	public CraftingInventory(Recipe recipe) {
		super(null, 10);
		this.recipe = recipe;
	}

	public Recipe getRecipe() { return recipe; }
	public ItemStack getResult() { return getItem(0); }
	public void setResult(ItemStack result) { setItem(0, result); }
}
