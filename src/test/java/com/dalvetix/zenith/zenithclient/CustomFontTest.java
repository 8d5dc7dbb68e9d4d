/*
 * Opens the settings screen and checks the "All" heading three ways. With the custom font on, the
 * styled text matches and the plain text does not. After Custom Font is toggled off, the reverse
 * holds. After its Shadow setting is toggled, only the styled text without a shadow matches.
 */
package com.dalvetix.zenith.zenithclient;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvetix.zenith.zenithclient.gui.ZenithFont;

import java.awt.image.BufferedImage;

import net.minecraft.class_2561;
import net.minecraft.class_332;

import org.junit.jupiter.api.Test;

class CustomFontTest {
    /** The category heading, drawn at (210, 40) in the theme colour. */
    private static boolean heading(Game game, BufferedImage shot, boolean custom, boolean shadow) {
        return game.shows(shot, (class_332 ctx) -> ctx.method_51439(game.client.field_1772,
                custom ? class_2561.method_43470("All").method_10862(ZenithFont.STYLE) : class_2561.method_43470("All"),
                210, 40, ZenithTheme.primary(), shadow));
    }

    @Test
    void theModsTextUsesItsOwnFontWhileOnAndTheShadowSettingApplies() throws Exception {
        Game game = Game.start("custom-font");
        game.openSettings();
        BufferedImage on = game.screenshot();
        assertTrue(heading(game, on, true, true));
        assertFalse(heading(game, on, false, true));

        // Opens the Visual category. The next click, at x 522 on the Custom Font row, toggles the
        // module off.
        game.click(145, 208); // Visual: Custom Font is the fifth row
        game.click(522, 292);
        game.click(145, 97); // All again, so the heading reads "All"
        Game.pause(300);
        BufferedImage off = game.screenshot();
        assertTrue(heading(game, off, false, true));
        assertFalse(heading(game, off, true, true));

        // Toggles the font back on, then right-clicks its row (button 3) to open the panel for
        // Shadow.
        game.click(145, 208);
        game.click(522, 292);
        game.click(3, 300, 292); // its panel: Shadow
        Game.pause(500);
        game.click(407, 198);
        // Escape leaves the panel. The 700 ms pause comes before All is clicked again.
        game.key("Escape");
        Game.pause(700);
        game.click(145, 97);
        Game.pause(300);
        BufferedImage flat = game.screenshot();
        // Shadow is now off, so the styled heading matches only when drawn without a shadow.
        assertTrue(heading(game, flat, true, false));
        assertFalse(heading(game, flat, true, true));
    }
}
