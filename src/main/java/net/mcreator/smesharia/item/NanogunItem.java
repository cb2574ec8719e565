/*
 * Builds the nanogun's level-dependent name and routes tooltip and inventory interactions to
 * NanogunHandler, which reads the level from the stack. The name gets a Roman numeral and a style
 * that changes at levels 3, 6, 8 and 10. Right-clicking the gun in a slot while holding another
 * item on the cursor is acted on only on the server. An item that fits the current level's charge
 * rule is loaded as charge; otherwise a recognized upgrade material is contributed. Anything else
 * falls through to normal slot behavior.
 */
package net.mcreator.smesharia.item;

import java.util.function.Consumer;

import net.mcreator.smesharia.init.NanogunHandler;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

/**
 * Нано-пушка. Логика уровней, заряда и прокачки находится в
 * {@link NanogunHandler}; здесь имя, подсказка и приём предметов с курсора.
 */
public class NanogunItem extends Item {

    public NanogunItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Римские цифры уровней: индекс 0 — без номера, 1..10 — I..X.
     */
    public static final String[] ROMAN = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};


    @Override
    public Component getName(ItemStack stack) {
        int lv = NanogunHandler.getLevel(stack);
        // For example, level 4 gives "Нано-пушка IV", and level 0 gives the bare name.
        String name = "Нано-пушка" + (lv > 0 ? " " + ROMAN[lv] : "");
        int color;
        boolean bold;
        // The checks run from the highest threshold down, so each level takes the first band it
        // reaches: 10 and above bold, 8–9 bold, 6–7, 3–5, and 0–2 each with their own color.
        if (lv >= 10) {
            color = 0xFFFF44FF;  // розовый
            bold = true;
        } else if (lv >= 8) {
            color = 0xFF44AAFF;  // голубой
            bold = true;
        } else if (lv >= 6) {
            color = 0xFFAA44FF;  // фиолетовый
            bold = false;
        } else if (lv >= 3) {
            color = 0xFFFFD700;  // золотой
            bold = false;
        } else {
            color = 0xFF29E0E0;  // бирюзовый
            bold = false;
        }
        // The values are copied into final locals because the style lambda cannot capture the
        // reassigned color and bold variables.
        final int fColor = color;
        final boolean fBold = bold;
        return Component.literal(name).withStyle(s -> s.withColor(fColor).withBold(fBold));
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> adder, TooltipFlag flag) {
        // super is not called, so the tooltip contains only the handler's lines.
        NanogunHandler.buildTooltip(stack, adder);
    }

    // ПКМ предметом с курсора по нано-пушке: заряд или вклад в прокачку.
    @Override
    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot,
            ClickAction action, Player player, SlotAccess access) {
        // Only a right-click with a non-empty cursor stack is intercepted; returning false hands
        // the click back to normal slot handling.
        if (action != ClickAction.SECONDARY || other.isEmpty()) return false;
        if (player.level().isClientSide()) return false; // авторитетно только на сервере
        if (!(player instanceof ServerPlayer sp)) return false;
        ServerLevel level = sp.level();
        int lvl = NanogunHandler.getLevel(stack);
        // Заряд, если предмет подходит для текущего уровня.
        if (NanogunHandler.isFuse(other, lvl)) {
            NanogunHandler.doLoad(sp, stack, other, level);
            return true;
        }
        // Материал для прокачки (см. NanogunHandler.doUpgradeContribute).
        if (NanogunHandler.getMatType(other) >= 0) {
            NanogunHandler.doUpgradeContribute(sp, stack, other, level);
            return true;
        }
        return false;
    }
}
