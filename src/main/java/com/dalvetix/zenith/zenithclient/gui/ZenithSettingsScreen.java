/*
 * A hand-drawn settings screen: a fixed 460x300 panel centred in the window, with a category
 * sidebar, a scrollable list of module rows with toggle pills, a theme-card tab, and a floating
 * per-module settings panel opened by right-click. Clicks come from method_25394, which polls GLFW
 * button state every frame and sends each up-to-down edge to handleClick, tryStartSliderDrag,
 * tryStartPanelDrag or handleRightClick; the drag, release, scroll and key overrides update the
 * slider, panel-drag and keybind state. On/off state is read from and written to ModuleManager.
 * Per-setting values are mirrored in arrays indexed by module 0-13 and setting slot, filled from
 * ModuleSettings at construction and written back through the apply methods on each change. All
 * animation advances in render through frame-time exponential easing.
 */
package com.dalvetix.zenith.zenithclient.gui;

import com.dalvetix.zenith.zenithclient.ZenithTheme;
import com.dalvetix.zenith.zenithclient.modules.ModuleManager;
import com.dalvetix.zenith.zenithclient.modules.ModuleSettings;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

/**
 * Layout is not cached: px(), py() and the panel bounds are recomputed from field_22789 and
 * field_22790 on every call. Hit tests and drawing repeat the same formulas, so any geometry
 * change has to be made in both places.
 */
@Environment(EnvType.CLIENT)
public class ZenithSettingsScreen extends class_437 {

    /**
     * The screen passed to method_1507 when leaving: on a click outside the panel, from the close
     * button, and from closeViaKeybind, which method_25419 also calls.
     */
    private final class_437 parent;

    // ── State ─────────────────────────────────────────────────────────────────
    private final String[] categoryNames = {"All", "HUD", "Movement", "Visual", "Settings"};
    /**
     * Parallel to categoryNames and indexed by selectedCategory. Index 4 is not a module category;
     * selecting it swaps the content area for the theme grid.
     */
    private final String[] categorySubs  = {"All modules", "Heads-up display", "Player movement", "Visual tweaks", "Client settings"};
    /**
     * 0 lists every module, 1 to 3 filter by moduleCategory, and 4 is the theme tab. handleClick,
     * handleRightClick, method_25401 and method_25394 all branch on this value.
     */
    private int selectedCategory = 0;

    /**
     * The position in this array is the module index used by every parallel array (moduleDescs,
     * moduleCategory, moduleFunctional, moduleSettings, the setting value arrays) and by the
     * switch cases in getEnabled, toggleModule and the apply methods. Reordering means changing
     * all of them together, and the hard-coded size 14 elsewhere has to match this length.
     */
    private final String[] moduleNames = {
        "Sprint", "Fullbright", "Coordinates", "FPS Display", "Armor HUD",
        "Ping Display", "Keystrokes", "Zoom", "Crosshair",
        "Saturation", "Server Address", "Time Changer", "Custom Font", "Particles"
    };
    /**
     * Drawn under the name in each list row and under the title in the floating settings panel.
     */
    private final String[] moduleDescs = {
        "Auto sprint without holding key",
        "Removes darkness from the world",
        "Shows your X Y Z position",
        "Displays frames per second",
        "Shows armor next to hotbar",
        "Shows your server ping",
        "Displays your key inputs",
        "Zoom in like a spyglass",
        "Custom crosshair style",
        "Shows your hunger saturation",
        "Displays current server address",
        "Change in-game time visually",
        "Use the Zenith font everywhere",
        "Themed drifting particle overlay"
    };
    /**
     * Each value is a selectedCategory index. Sprint has 2, so it appears under Movement and under
     * All. No entry uses 0 or 4, so those tabs never filter anything out.
     */
    private final int[] moduleCategory = { 2, 3, 1, 1, 1, 1, 1, 3, 3, 1, 1, 3, 3, 3 };
    /**
     * Rows marked false (indices 9 and 10) are drawn greyed with a "coming soon" label and no
     * pill. Both click handlers skip them, so they can neither be toggled nor opened.
     */
    private final boolean[] moduleFunctional = {
        true, true, true, true, true, true, true,
        true, true, false, false, true, true, true
    };

    private final String[] extraSettingNames = {"HUD Scale", "Keybind"};
    private final String[] extraSettingDescs = {"Scale of HUD elements", "Open settings key"};
    private final String[][] extraSettingOpts = {
        {"Small", "Medium", "Large"},
        {"Right Shift", "Insert", "F6"}
    };
    /**
     * Index of the chosen option in each extraSettingOpts row. Only handleClick writes it, from
     * clicks in the theme tab; it starts at "Medium" and "Right Shift".
     */
    private final int[] extraSettingSelected = {1, 0};

    /**
     * Pixel offset of the module list, kept within 0..maxScroll by method_25401. Changing category
     * resets it to 0, because a shorter list may have a smaller maximum.
     */
    private double scrollOffset = 0;
    /**
     * Kept separate from scrollOffset so that switching between the theme tab and the module tabs
     * does not carry one offset into the other.
     */
    private double themeScrollOffset = 0;

    /**
     * Rises from 0 toward 1 while the screen is open. ab and tc multiply the alpha of the main
     * panel's colours by it, so the whole panel fades in.
     */
    private float fadeAlpha = 0f;
    /**
     * Polled button state from the previous frame. Comparing it with this frame's state turns a
     * held button into a single press.
     */
    private boolean wasMouseDown = false;
    private boolean wasRightDown = false;

    // ── Layout ────────────────────────────────────────────────────────────────
    private static final int PANEL_W  = 460;
    private static final int PANEL_H  = 300;
    private static final int SIDE_W   = 110;
    private static final int HEADER_H = 46;
    /**
     * A module row plus its gap is a 48 px stride. handleClick, handleRightClick, maxScroll and
     * the list drawing all place row vi at vi * 48 minus the scroll offset.
     */
    private static final int ROW_H    = 44;
    private static final int ROW_GAP  = 4;
    /**
     * The category stride is 37 px, so the fifth button (i = 4) starts at py + 46 + 148 + 4 = py +
     * 198 and ends at py + 232, above the HUD Editor button at py + 272.
     */
    private static final int CAT_H    = 34;
    private static final int CAT_GAP  = 3;
    /**
     * Two theme columns take 152 + 5 + 152 = 309 px, inside the 334 px content width (PANEL_W -
     * SIDE_W - 16).
     */
    private static final int CARD_W   = 152;
    private static final int CARD_H   = 62;
    private static final int CARD_GAP = 5;

    /**
     * Builds the setting descriptors and reads the current ModuleSettings values once, when the
     * screen object is created. method_25426 does not re-read them, so reopening the same instance
     * shows the values this screen last held.
     */
    public ZenithSettingsScreen(class_437 parent) {
        super(class_2561.method_43470("Quantum Client"));
        this.parent = parent;
        initModuleSettings();
    }

    /**
     * With field_22789 = 854, this gives 427 - 230 = 197. py() works the same way on the vertical
     * axis with half of PANEL_H.
     */
    private int px() { return this.field_22789 / 2 - PANEL_W / 2; }
    private int py() { return this.field_22790 / 2 - PANEL_H / 2; }

    /**
     * Module indices in array order. A module's position vi in this list, not its index, sets its
     * row's y, so the hit tests and the drawing must each build the list the same way to line up.
     * Category 0 returns all 14 indices.
     */
    private List<Integer> getVisible() {
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < moduleNames.length; i++)
            if (selectedCategory == 0 || moduleCategory[i] == selectedCategory)
                list.add(i);
        return list;
    }

    /**
     * The visible height ch reduces to PANEL_H - 4 - HEADER_H = 250, since py() cancels out. With
     * all 14 modules: 14 * 48 = 672, minus 250 gives 422. Movement holds one module: 48 - 250 is
     * negative, so the result is 0 and scrolling is off.
     */
    private int maxScroll(List<Integer> v) {
        int ch = py() + PANEL_H - 4 - (py() + HEADER_H);
        return Math.max(0, v.size() * (ROW_H + ROW_GAP) - ch);
    }

    // ── Theme tab layout ──────────────────────────────────────────────────────
    private int themeCount() { return ZenithTheme.THEME_NAMES.length; }
    /**
     * Rows are the count divided by two, rounded up. Five themes give 3 rows: 3 * 62 + 2 * 5 = 196
     * px.
     */
    private int themeGridHeight() {
        // GUI uses 2 columns always.
        int r = (themeCount() + 1) / 2;
        return r * CARD_H + (r - 1) * CARD_GAP;
    }
    /**
     * 300 - 46 - 8 = 246 px of visible theme content.
     */
    private int themeContentH() {
        // Height of the scrollable content area
        return PANEL_H - HEADER_H - 8;
    }
    /**
     * Eight themes give 4 rows, so the grid is 4 * 62 + 3 * 5 = 263 px and the maximum is 263 -
     * 246 + 20 = 37 px. Six themes give 196 px; 196 - 246 + 20 is negative, so there is no theme
     * scrolling.
     */
    private int maxThemeScroll() {
        return Math.max(0, themeGridHeight() - themeContentH() + 20);
    }

    // ── Init ──────────────────────────────────────────────────────────────────
    @Override
    protected void method_25426() {
        // Resets per-open state: the fade starts again from 0 and both lists scroll to the top.
        // Resetting lastFrameMs keeps the first frame's time step from spanning the time since the
        // previous frame. A button still held from the press that opened this screen counts as
        // already down, so it is not taken as a new click.
        long handle = class_310.method_1551().method_22683().method_4490();
        scrollOffset = 0; themeScrollOffset = 0; fadeAlpha = 0f;
        wasMouseDown = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        wasRightDown = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
        lastFrameMs = System.currentTimeMillis();
    }

    /**
     * va is the vertical wheel amount, and each unit moves 10 px. Because va is subtracted, va =
     * -1 from offset 0 gives 10, moving the content up. The method returns true whenever the
     * active area can scroll, even when the clamp leaves the offset unchanged.
     */
    @Override
    public boolean method_25401(double mx, double my, double ha, double va) {
        // On the theme tab only the theme offset moves, so the module list keeps its position.
        if (selectedCategory == 4) {
            int ms = maxThemeScroll();
            if (ms > 0) { themeScrollOffset = Math.max(0, Math.min(themeScrollOffset - va * 10, ms)); return true; }
            return false;
        }
        List<Integer> v = getVisible();
        int ms = maxScroll(v);
        if (ms > 0) { scrollOffset = Math.max(0, Math.min(scrollOffset - va * 10, ms)); return true; }
        return false;
    }

    // ── Click ─────────────────────────────────────────────────────────────────
    private void handleClick(double mx, double my) {
        // Hit-tests one left press in priority order: the open settings panel, the area outside
        // the main panel, the HUD Editor button, the close button, the categories, then the tab
        // content. Each match returns, so one press triggers at most one action. The rectangles
        // here copy the ones drawn in method_25394.
        int px = px(), py = py();

        // While the floating panel is more than 5% slid in, it captures every click: presses
        // inside go to its controls, and presses anywhere else only start its close. Nothing under
        // it can be clicked until the slide falls to 0.05 or below.
        if (openModuleIdx >= 0 && settingsPanelSlide > 0.05f) {
            int[] sp = settingsPanelBounds();
            int spH = settingsPanelHeight();
            if (mx >= sp[0] && mx <= sp[0] + SP_W && my >= sp[1] && my <= sp[1] + spH) {
                handleSettingsPanelClick(mx, my, sp[0], sp[1]);
            } else {
                this.closeSettingsPanel();
            }
            return;
        }

        // A press outside the 460x300 panel rectangle leaves the screen for parent.
        if (mx < px || mx > px + PANEL_W || my < py || my > py + PANEL_H) {
            class_310.method_1551().method_1507(parent); return;
        }

        // HUD Editor button
        int hudBtnY = py + PANEL_H - 28;
        // The button covers py + 272 to py + 292 in the sidebar. This screen is passed to the HUD
        // editor as its parent.
        if (mx >= px + 4 && mx <= px + 4 + SIDE_W - 8 && my >= hudBtnY && my <= hudBtnY + 20) {
            class_310.method_1551().method_1507(new ZenithHudEditorScreen(this));
            return;
        }

        // Close button
        if (mx >= px + PANEL_W - 20 && mx <= px + PANEL_W - 6 && my >= py + 6 && my <= py + 20) {
            class_310.method_1551().method_1507(parent); return;
        }

        // Category buttons
        for (int i = 0; i < categoryNames.length; i++) {
            // Selecting a category resets both scroll offsets and starts closing any open settings
            // panel. The panel-capture branch above means this is reached only once the panel has
            // slid below 0.05.
            int bx = px + 4, by = py + HEADER_H + i * (CAT_H + CAT_GAP) + 4;
            if (mx >= bx && mx <= bx + SIDE_W - 8 && my >= by && my <= by + CAT_H) {
                selectedCategory = i; scrollOffset = 0; themeScrollOffset = 0; closeSettingsPanel(); return;
            }
        }

        // Theme-tab hits are tested first. The return at the end of this block keeps a theme-tab
        // press from reaching the module pills.
        if (selectedCategory == 4) {
            // ── Theme tab ─────────────────────────────────────────────────────
            int contentX = px + SIDE_W + 8;
            int contentY = py + HEADER_H + 4;
            int gridX = contentX + 2;
            // 16 px leaves room for the "Theme" label. Subtracting the scroll offset keeps hit
            // boxes on the scrolled cards.
            int gridY = contentY + 16 - (int) themeScrollOffset;   // "Theme" label height
            for (int t = 0; t < themeCount(); t++) {
                int col = t % 2, row = t / 2;
                int cx = gridX + col * (CARD_W + CARD_GAP);
                int cy = gridY + row * (CARD_H + CARD_GAP);
                // The last two terms accept a card only if part of it lies between the content top
                // and the panel's bottom inner edge, so cards scrolled fully out of view cannot be
                // picked.
                if (mx >= cx && mx <= cx + CARD_W && my >= cy && my <= cy + CARD_H
                        && cy + CARD_H >= contentY && cy <= py + PANEL_H - 4) {
                    // t follows the order of ZenithTheme.THEME_NAMES, the same order the grid is
                    // drawn in.
                    ModuleManager.setTheme(t); return;
                }
            }
            // Hit boxes for the extra settings start 15 px below the grid and scroll with it. Rows
            // are 48 px apart; option j is 54x14 at x offset 10 + j * 58 and 26 px below the row
            // top.
            int extraY = contentY + themeGridHeight() + 5 + 10 - (int) themeScrollOffset;
            for (int i = 0; i < extraSettingNames.length; i++) {
                int rowY = extraY + i * 48;
                for (int j = 0; j < extraSettingOpts[i].length; j++) {
                    int optX = contentX + 10 + j * 58, optY = rowY + 26;
                    if (mx >= optX && mx <= optX + 54 && my >= optY && my <= optY + 14) {
                        extraSettingSelected[i] = j; return;
                    }
                }
            }
            return;
        }

        // ── Module list: toggle switch only ──────────────────────────────────
        List<Integer> visible = getVisible();
        // Must match the render values: the content starts at px + 116 and py + 48 and is 460 -
        // 110 - 14 = 336 px wide.
        int cx = px + SIDE_W + 6, cy = py + HEADER_H + 2, cw = PANEL_W - SIDE_W - 14;
        int cTop = cy, cBot = py + PANEL_H - 4;
        for (int vi = 0; vi < visible.size(); vi++) {
            int i = visible.get(vi);
            if (!moduleFunctional[i]) continue;
            // For example, with vi = 2 and no scroll, the row top is cy + 96.
            int rowY = cy + vi * (ROW_H + ROW_GAP) - (int) scrollOffset;
            // toggle pill — always at right edge of card
            int tx = cx + cw - 36, ty = rowY + ROW_H / 2 - 7;
            // The whole box must lie inside the clip band, so a pill half-hidden by scrolling
            // cannot be toggled.
            if (mx >= tx && mx <= tx + 32 && my >= ty && my <= ty + 14
                    && ty >= cTop && ty + 14 <= cBot) { toggleModule(i); return; }
        }
    }

    /**
     * A right-click while a settings panel is open only starts its close. Otherwise it opens the
     * panel for the row under the pointer. The theme tab has no rows, so it ignores right-clicks.
     */
    private void handleRightClick(double mx, double my) {
        if (openModuleIdx >= 0) { closeSettingsPanel(); return; }
        if (selectedCategory == 4) return;
        List<Integer> visible = getVisible();
        int cx = px() + SIDE_W + 6, cy = py() + HEADER_H + 2, cw = PANEL_W - SIDE_W - 14;
        int cTop = cy, cBot = py() + PANEL_H - 4;
        for (int vi = 0; vi < visible.size(); vi++) {
            int i = visible.get(vi);
            if (!moduleFunctional[i]) continue;
            // Only modules that have settings can be right-clicked
            if (moduleSettings[i] == null) continue;
            int rowY = cy + vi * (ROW_H + ROW_GAP) - (int) scrollOffset;
            // Only rows fully inside the clip band open a panel, which is stricter than the
            // left-click pill test.
            if (rowY < cTop || rowY + ROW_H > cBot) continue;
            // The hit area stops 40 px short of the row's right edge, leaving the pill region to
            // left-click toggling.
            if (mx >= cx && mx <= cx + cw - 40 && my >= rowY && my <= rowY + ROW_H) {
                openSettingsPanel(i); return;
            }
        }
    }

    // =========================================================================
    // ── Module Settings Panel ─────────────────────────────────────────────────
    // =========================================================================

    // Settings panel layout constants
    private static final int SP_W       = 230;
    private static final int SP_ROW_H   = 38;   // height of each setting row
    private static final int SP_PAD_X   = 14;
    private static final int SP_PAD_Y   = 12;
    /**
     * The header height is also the drag-handle band tested in tryStartPanelDrag. The body starts
     * SP_PAD_Y below it.
     */
    private static final int SP_HDR_H   = 36;

    // Panel drag position offset (delta from default placement)
    private int spDragOffsetX = 0, spDragOffsetY = 0;
    /**
     * Set by tryStartPanelDrag and cleared by method_25406 on any button release.
     */
    private boolean spDragging = false;
    /**
     * Pointer and offset captured when the drag starts. method_25403 sets the offset to the start
     * offset plus the pointer's total movement, so rounding errors do not build up across drag
     * events.
     */
    private double spDragStartMx, spDragStartMy;
    private int spDragStartOX, spDragStartOY;
    private boolean spHasBeenDragged = false;

    // Slide animation for settings panel
    private float settingsPanelSlide = 0f;   // 0 = closed, 1 = open
    /**
     * The panel is drawn only while this is above 0.01. A closing panel is removed once it drops
     * below 0.02.
     */
    private float settingsPanelAlpha = 0f;
    /**
     * While true, tickSettingsPanelAnim eases slide and alpha toward 0. openModuleIdx stays set
     * during the fade so the panel keeps drawing as it disappears.
     */
    private boolean settingsPanelClosing = false;

    /**
     * -1 means no panel. Only tickSettingsPanelAnim sets it back to -1, at the end of a close
     * fade.
     */
    private int openModuleIdx = -1;

    // ── Animated toggle values (0=off, 1=on) ─────────────────────────────────
    private final float[][] settingToggleAnim = new float[14][8];
    /**
     * Set from getEnabled in initModuleSettings, so pills start at their resting positions instead
     * of sliding on the first frame.
     */
    private final float[] moduleToggleAnim = new float[14];  // for the main list toggle pill

    // ── Dragging slider state ────────────────────────────────────────────────
    private int draggingModuleIdx = -1;
    /**
     * Both drag indices are >= 0 only during a slider drag. tryStartSliderDrag sets them and
     * method_25406 clears them.
     */
    private int draggingSettingIdx = -1;

    // ── Setting descriptor ────────────────────────────────────────────────────
    private static final int TYPE_TOGGLE   = 0;
    /**
     * The type code picks both the hit box in handleSettingsPanelClick and the drawing branch in
     * drawModuleSettingsPanel. Toggles are 28x14; dropdown, keybind and button boxes are 70x14.
     * All are right-aligned in the row; sliders span the row width.
     */
    private static final int TYPE_SLIDER   = 1;
    private static final int TYPE_DROPDOWN = 2;
    private static final int TYPE_KEYBIND  = 3;
    private static final int TYPE_BUTTON   = 4;

    /**
     * min, max and defaultVal describe sliders, options and defaultOpt describe dropdowns, and
     * defaultOn describes toggles. The values the panel shows come from ModuleSettings through
     * loadRuntimeValuesFromModuleSettings.
     */
    @Environment(EnvType.CLIENT)
    private record Setting(String name, int type, boolean defaultOn, float min, float max, float defaultVal, String unit, String[] options, int defaultOpt) {}

    // moduleSettings[i] == null means the module has no settings panel.
    private final Setting[][] moduleSettings = new Setting[14][];



    // ── Setting runtime values ────────────────────────────────────────────────
    // [moduleIdx][settingIdx]
    private final boolean[][] settingToggleVal = new boolean[14][8];
    /**
     * Slider values are held in the slider's own units, from min to max, and handed to
     * applySliderSetting in those units.
     */
    private final float[][]   settingSliderVal = new float[14][8];
    private final int[][]     settingDropVal   = new int[14][8];
    /**
     * Each row has 8 slots, so a module can have at most 8 settings; the largest list here has 5.
     * Dropdown entries hold option indices and keybind entries hold GLFW key codes.
     */
    private final int[][]     settingKeyVal    = new int[14][8];

    // Listening state for keybind settings
    private int listeningModule  = -1;
    /**
     * While both listening indices are >= 0, the next key press in method_25404 is stored as the
     * binding. Opening another module's panel or closing the panel cancels listening.
     */
    private int listeningSetting = -1;

    /**
     * A setting's slot s inside each array is the same s used by the apply methods and by the load
     * method. For example, Fullbright slot 0 is the Brightness slider and slot 1 is Night Vision.
     * Indices 9 and 10 stay null, so they have no panel and no right-click.
     */
    private void initModuleSettings() {
        moduleSettings[0] = new Setting[] {
            new Setting("Auto Sprint",   TYPE_TOGGLE, true,  0, 0, 0, "", null, 0),
            new Setting("Omni Sprint",   TYPE_TOGGLE, false, 0, 0, 0, "", null, 0),
            new Setting("Sprint in Water", TYPE_TOGGLE, false, 0, 0, 0, "", null, 0),
        };
        moduleSettings[1] = new Setting[] {
            new Setting("Brightness",    TYPE_SLIDER, false, 50, 200, 150, "%", null, 0),
            new Setting("Night Vision",  TYPE_TOGGLE, false, 0, 0, 0, "", null, 0),
        };
        moduleSettings[2] = new Setting[] {
            new Setting("Show Biome",   TYPE_TOGGLE,   false, 0, 0, 0, "",  null, 0),
            new Setting("Show Facing",  TYPE_TOGGLE,   true,  0, 0, 0, "",  null, 0),
            new Setting("Background",   TYPE_TOGGLE,   true,  0, 0, 0, "",  null, 0),
            new Setting("Scale",        TYPE_SLIDER,   false, 0.5f, 2f, 1f, "x", null, 0),
            new Setting("Position",     TYPE_DROPDOWN, false, 0, 0, 0, "", new String[]{"Top Left","Top Right","Bot Left","Bot Right"}, 0),
        };
        moduleSettings[3] = new Setting[] {
            new Setting("Show Graph",  TYPE_TOGGLE,   false, 0, 0, 0, "", null, 0),
            new Setting("Show ms",     TYPE_TOGGLE,   false, 0, 0, 0, "", null, 0),
            new Setting("Position",    TYPE_DROPDOWN, false, 0, 0, 0, "",  new String[]{"Top Left","Top Right","Bot Left","Bot Right"}, 1),
        };
        moduleSettings[4] = new Setting[] {
            new Setting("Show Durability", TYPE_TOGGLE, true,  0, 0, 0, "", null, 0),
            new Setting("Show Icons",      TYPE_TOGGLE, true,  0, 0, 0, "", null, 0),
            new Setting("Warn Below",      TYPE_SLIDER, false, 10, 100, 30, "%", null, 0),
        };
        moduleSettings[5] = new Setting[] {
            new Setting("Color Code",  TYPE_TOGGLE,   true,  0, 0, 0, "",  null, 0),
            new Setting("Position",    TYPE_DROPDOWN, false, 0, 0, 0, "",  new String[]{"Top Left","Top Right","Bot Left","Bot Right"}, 1),
        };
        moduleSettings[6] = new Setting[] {
            new Setting("Show Mouse",  TYPE_TOGGLE, true,  0, 0, 0, "", null, 0),
            new Setting("Show Space",  TYPE_TOGGLE, true,  0, 0, 0, "", null, 0),
            new Setting("Opacity",     TYPE_SLIDER, false, 20, 100, 80, "%", null, 0),
            new Setting("Scale",       TYPE_SLIDER, false, 0.5f, 2f, 1f, "x", null, 0),
        };
        // Zoom's keybind sits in slot 3, matching the single case in applyKeybindSetting.
        moduleSettings[7] = new Setting[] {
            new Setting("Zoom Level",    TYPE_SLIDER,  false, 1.5f, 10f, 3f, "x", null, 0),
            new Setting("Smooth Zoom",   TYPE_TOGGLE,  true,  0, 0, 0, "", null, 0),
            new Setting("Scroll Adjust", TYPE_TOGGLE,  true,  0, 0, 0, "", null, 0),
            new Setting("Keybind",       TYPE_KEYBIND, false, 0, 0, 0, "", null, 0),
        };
        // The TYPE_BUTTON entry is handled by handleButtonAction, which opens the crosshair editor
        // for module 8.
        moduleSettings[8] = new Setting[] {
            new Setting("Size",         TYPE_SLIDER, false, 1, 4, 1, "x", null, 0),
            new Setting("Theme Color",  TYPE_TOGGLE, false, 0, 0, 0, "", null, 0),
            new Setting("Edit Pixels",  TYPE_BUTTON, false, 0, 0, 0, "", null, 0),
        };

        // 11: Time Changer
        moduleSettings[11] = new Setting[] {
            new Setting("Time", TYPE_SLIDER, false, 0, 24000, 1000, "", null, 0),
        };
        // 12: Custom Font
        moduleSettings[12] = new Setting[] {
            new Setting("Shadow", TYPE_TOGGLE, true, 0, 0, 0, "", null, 0),
        };
        // 13: Particles
        moduleSettings[13] = new Setting[] {
            new Setting("Density",      TYPE_SLIDER, false, 20, 200, 100, "%", null, 0),
            new Setting("Speed",        TYPE_SLIDER, false, 0.2f, 3f, 1f, "x", null, 0),
            new Setting("Theme Color",  TYPE_TOGGLE, true,  0, 0, 0, "", null, 0),
        };

        loadRuntimeValuesFromModuleSettings();
        // Runs after loading so the pill animation matches the ModuleManager state before the
        // first frame.
        for (int i = 0; i < 14; i++) moduleToggleAnim[i] = getEnabled(i) ? 1f : 0f;
    }

    /**
     * 36 + n * 38 + 24. Coordinates, with 5 settings, gives 36 + 190 + 24 = 250 px. Returns 0 when
     * no panel is open.
     */
    private int settingsPanelHeight() {
        if (openModuleIdx < 0 || moduleSettings[openModuleIdx] == null) return 0;
        return SP_HDR_H + moduleSettings[openModuleIdx].length * SP_ROW_H + 24; // 24 = footer padding
    }

    /**
     * Centred in the window plus the drag offset, and pushed down by up to 16 px while sliding. At
     * slide 0 it is 16 px low; at slide 0.5 easeOut gives 0.875, and (int)(0.125 * 16) = 2 px; at
     * slide 1 it is 0.
     */
    private int[] settingsPanelBounds() {
        int spH = settingsPanelHeight();
        int baseX = this.field_22789 / 2 - SP_W / 2 + spDragOffsetX;
        int baseY = this.field_22790 / 2 - spH / 2 + spDragOffsetY;
        float ease = easeOut(settingsPanelSlide);
        int slideY = (int)((1f - ease) * 16);
        return new int[]{ baseX, baseY + slideY };
    }

    /**
     * Asking again for the module that is already open changes nothing, so its position and
     * animation are kept. A different module restarts the slide and fade from 0, recentres the
     * panel and drops any pending keybind capture.
     */
    private void openSettingsPanel(int moduleIdx) {
        if (openModuleIdx != moduleIdx) {
            openModuleIdx = moduleIdx;
            // Reset slide animation so it always staggers in cleanly
            settingsPanelSlide = 0f;
            settingsPanelAlpha = 0f;
            settingsPanelClosing = false;
            spDragOffsetX = 0; spDragOffsetY = 0; spHasBeenDragged = false;
            listeningModule = -1; listeningSetting = -1;
        }
    }

    /**
     * Only sets the closing flag; tickSettingsPanelAnim clears openModuleIdx when the fade ends.
     * Keybind listening stops at once, so a key pressed during the fade is not captured.
     */
    private void closeSettingsPanel() {
        if (openModuleIdx >= 0) {
            settingsPanelClosing = true;
        }
        listeningModule = -1; listeningSetting = -1;
    }

    /**
     * Uses the same row formula as the drawing: row s starts at spY + 48 + s * 38. Sliders are not
     * handled here; tryStartSliderDrag, called right after handleClick for the same press, covers
     * them.
     */
    private void handleSettingsPanelClick(double mx, double my, int spX, int spY) {
        if (openModuleIdx < 0 || moduleSettings[openModuleIdx] == null) return;
        Setting[] settings = moduleSettings[openModuleIdx];

        for (int s = 0; s < settings.length; s++) {
            Setting st = settings[s];
            int rowY = spY + SP_HDR_H + SP_PAD_Y + s * SP_ROW_H;
            int rowMidY = rowY + SP_ROW_H / 2;

            if (st.type() == TYPE_TOGGLE) {
                // With SP_W 230 and padding 14, the toggle box spans spX + 188 to spX + 216.
                int tw = 28, th = 14;
                int tx = spX + SP_W - SP_PAD_X - tw;
                int ty = rowMidY - th / 2;
                if (mx >= tx && mx <= tx + tw && my >= ty && my <= ty + th) {
                    boolean newVal = !settingToggleVal[openModuleIdx][s];
                    settingToggleVal[openModuleIdx][s] = newVal;
                    applyToggleSetting(openModuleIdx, s, newVal);
                    return;
                }
            }

            if (st.type() == TYPE_DROPDOWN) {
                int dw = 70, dh = 14;
                int dx = spX + SP_W - SP_PAD_X - dw;
                int dy = rowMidY - dh / 2;
                if (mx >= dx && mx <= dx + dw && my >= dy && my <= dy + dh) {
                    // The dropdown cycles in place instead of opening a list. With 4 options,
                    // index 3 ("Bot Right") wraps to 0 ("Top Left").
                    int newVal = (settingDropVal[openModuleIdx][s] + 1) % st.options().length;
                    settingDropVal[openModuleIdx][s] = newVal;
                    applyDropdownSetting(openModuleIdx, s, newVal);
                    return;
                }
            }

            if (st.type() == TYPE_KEYBIND) {
                int kw = 70, kh = 14;
                int kx = spX + SP_W - SP_PAD_X - kw;
                int ky = rowMidY - kh / 2;
                if (mx >= kx && mx <= kx + kw && my >= ky && my <= ky + kh) {
                    // Clicking the same keybind box while it is waiting for a key cancels the
                    // capture.
                    if (listeningModule == openModuleIdx && listeningSetting == s) {
                        listeningModule = -1; listeningSetting = -1;
                    } else {
                        listeningModule = openModuleIdx; listeningSetting = s;
                    }
                    return;
                }
            }

            if (st.type() == TYPE_BUTTON) {
                int bw = 70, bh = 14;
                int bx = spX + SP_W - SP_PAD_X - bw;
                int by = rowMidY - bh / 2;
                if (mx >= bx && mx <= bx + bw && my >= by && my <= by + bh) {
                    handleButtonAction(openModuleIdx, s);
                    return;
                }
            }
        }
    }

    /**
     * Only module 8 reacts, and the slot s is not checked. This screen is passed as the editor's
     * parent.
     */
    private void handleButtonAction(int m, int s) {
        if (m == 8) {
            class_310.method_1551().method_1507(new ZenithCrosshairEditorScreen(this));
        }
    }

    /**
     * Maps a module index to its ModuleManager query. Indices 9 and 10 fall to default and read as
     * off. The cases must follow the moduleNames order and match toggleModule.
     */
    private boolean getEnabled(int idx) {
        return switch (idx) {
            case 0 -> ModuleManager.isSprint();
            case 1 -> ModuleManager.isFullbright();
            case 2 -> ModuleManager.isCoordinates();
            case 3 -> ModuleManager.isFpsDisplay();
            case 4 -> ModuleManager.isArmorHud();
            case 5 -> ModuleManager.isPingDisplay();
            case 6 -> ModuleManager.isKeystrokes();
            case 7 -> ModuleManager.isZoom();
            case 8 -> ModuleManager.isCrosshair();
            case 11 -> ModuleManager.isTimeChanger();
            case 12 -> ModuleManager.isCustomFont();
            case 13 -> ModuleManager.isParticles();
            default -> false;
        };
    }

    /**
     * Indices with no case, 9 and 10, do nothing. handleClick already skips them through
     * moduleFunctional.
     */
    private void toggleModule(int idx) {
        switch (idx) {
            case 0 -> ModuleManager.toggleSprint();
            case 1 -> ModuleManager.toggleFullbright();
            case 2 -> ModuleManager.toggleCoordinates();
            case 3 -> ModuleManager.toggleFpsDisplay();
            case 4 -> ModuleManager.toggleArmorHud();
            case 5 -> ModuleManager.togglePingDisplay();
            case 6 -> ModuleManager.toggleKeystrokes();
            case 7 -> ModuleManager.toggleZoom();
            case 8 -> ModuleManager.toggleCrosshair();
            case 11 -> ModuleManager.toggleTimeChanger();
            case 12 -> ModuleManager.toggleCustomFont();
            case 13 -> ModuleManager.toggleParticles();
        }
    }

    // ── Mouse release — clear drag state ─────────────────────────────────────
    @Override
    public boolean method_25406(class_11909 click) {
        // Any button release ends both slider and panel drags, because the release's button is not
        // checked.
        draggingModuleIdx = -1; draggingSettingIdx = -1;
        spDragging = false;
        return super.method_25406(click);
    }

    /**
     * A panel drag takes priority over a slider drag. The panel offset becomes the start offset
     * plus (comp_4798 - start x, comp_4799 - start y), so the panel tracks the pointer by its
     * total movement.
     */
    @Override
    public boolean method_25403(class_11909 click, double dx, double dy) {
        if (spDragging && openModuleIdx >= 0) {
            spDragOffsetX = (int)(click.comp_4798() - spDragStartMx) + spDragStartOX;
            spDragOffsetY = (int)(click.comp_4799() - spDragStartMy) + spDragStartOY;
            spHasBeenDragged = true;
            return true;
        }
        // Only the left button moves a slider. For Zoom Level (1.5 to 10), the track is 230 - 28 =
        // 202 px wide; a pointer 101 px along gives t = 0.5 and 1.5 + 0.5 * 8.5 = 5.75. Values
        // past either end clamp to min or max.
        if (click.method_74245() == GLFW.GLFW_MOUSE_BUTTON_LEFT && draggingModuleIdx >= 0 && draggingSettingIdx >= 0) {
            // Bounds are taken again so the track follows the panel if it has been dragged or is
            // still sliding.
            int[] sp = settingsPanelBounds();
            Setting st = moduleSettings[draggingModuleIdx][draggingSettingIdx];
            int s = draggingSettingIdx;
            int sliderX = sp[0] + SP_PAD_X, sliderW = SP_W - SP_PAD_X * 2;
            float t = (float)((click.comp_4798() - sliderX) / sliderW);
            t = Math.max(0, Math.min(1, t));
            float newVal = st.min() + t * (st.max() - st.min());
            settingSliderVal[draggingModuleIdx][s] = newVal;
            applySliderSetting(draggingModuleIdx, s, newVal);
            return true;
        }
        return super.method_25403(click, dx, dy);
    }

    // ── Key press — capture keybind ───────────────────────────────────────────
    @Override
    public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();
        // While listening, any key press is consumed. Escape ends the capture without storing a
        // binding, and that same press does not close the panel.
        if (listeningModule >= 0 && listeningSetting >= 0) {
            if (key != GLFW.GLFW_KEY_ESCAPE) { // ESC cancels
                settingKeyVal[listeningModule][listeningSetting] = key;
                applyKeybindSetting(listeningModule, listeningSetting, key);
            }
            listeningModule = -1; listeningSetting = -1;
            return true;
        }
        // ESC closes settings panel if open
        if (key == GLFW.GLFW_KEY_ESCAPE && openModuleIdx >= 0) {
            this.closeSettingsPanel();
            return true;
        }
        return super.method_25404(input);
    }

    // ── Apply setting changes to actual mods ──────────────────────────────────
    private void applyToggleSetting(int m, int s, boolean val) {
        // Cases are keyed by module and slot and must match the positions in initModuleSettings.
        // Zoom's toggles are at slots 1 and 2 because slot 0 is the Zoom Level slider, and
        // Fullbright handles only slot 1 for the same reason.
        switch (m) {
            case 0 -> { // Sprint
                switch (s) {
                    case 0 -> ModuleSettings.setSprintAuto(val);
                    case 1 -> ModuleSettings.setSprintOmni(val);
                    case 2 -> ModuleSettings.setSprintInWater(val);
                }
            }
            case 1 -> { // Fullbright
                if (s == 1) ModuleSettings.setFullbrightNightVision(val);
            }
            case 2 -> { // Coordinates
                switch (s) {
                    case 0 -> ModuleSettings.setCoordsShowBiome(val);
                    case 1 -> ModuleSettings.setCoordsShowFacing(val);
                    case 2 -> ModuleSettings.setCoordsBackground(val);
                }
            }
            case 3 -> { // FPS
                switch (s) {
                    case 0 -> ModuleSettings.setFpsShowGraph(val);
                    case 1 -> ModuleSettings.setFpsShowMs(val);
                }
            }
            case 4 -> { // Armor HUD
                switch (s) {
                    case 0 -> ModuleSettings.setArmorShowDurability(val);
                    case 1 -> ModuleSettings.setArmorShowIcons(val);
                }
            }
            case 5 -> { // Ping
                if (s == 0) ModuleSettings.setPingColorCode(val);
            }
            case 6 -> { // Keystrokes
                switch (s) {
                    case 0 -> ModuleSettings.setKeystrokesShowMouse(val);
                    case 1 -> ModuleSettings.setKeystrokesShowSpace(val);
                }
            }
            case 7 -> { // Zoom
                switch (s) {
                    case 1 -> ModuleSettings.setZoomSmooth(val);
                    case 2 -> ModuleSettings.setZoomScrollAdjust(val);
                }
            }
            case 8 -> { // Crosshair
                if (s == 1) ModuleSettings.setCrosshairThemeColor(val);
            }
            case 12 -> { // Custom Font
                if (s == 0) ModuleSettings.setFontShadow(val);
            }
            case 13 -> { // Particles
                if (s == 2) ModuleSettings.setParticleThemeColor(val);
            }
        }
    }

    /**
     * The value is passed in the slider's own units. The Time slider, for example, sends raw
     * values from 0 to 24000.
     */
    private void applySliderSetting(int m, int s, float val) {
        switch (m) {
            case 1 -> { if (s == 0) ModuleSettings.setFullbrightLevel(val); }
            case 2 -> { if (s == 3) ModuleSettings.setCoordsScale(val); }
            case 4 -> { if (s == 2) ModuleSettings.setArmorWarnBelow(val); }
            case 6 -> {
                switch (s) {
                    case 2 -> ModuleSettings.setKeystrokesOpacity(val);
                    case 3 -> ModuleSettings.setKeystrokesScale(val);
                }
            }
            case 7  -> { if (s == 0) ModuleSettings.setZoomLevel(val); }
            case 8  -> { if (s == 0) ModuleSettings.setCrosshairSize(val); }
            case 11 -> { if (s == 0) ModuleSettings.setTimeTicksRaw(val); }
            case 13 -> {
                switch (s) {
                    case 0 -> ModuleSettings.setParticleDensity(val);
                    case 1 -> ModuleSettings.setParticleSpeed(val);
                }
            }
        }
    }

    /**
     * The option index is passed unchanged, and loading reads ordinal() back. For the panel to
     * show the same option after a round trip, the options order has to line up with those
     * ordinals.
     */
    private void applyDropdownSetting(int m, int s, int val) {
        switch (m) {
            case 2 -> { if (s == 4) ModuleSettings.setCoordsPosition(val); }
            case 3 -> { if (s == 2) ModuleSettings.setFpsPosition(val); }
            case 5 -> { if (s == 1) ModuleSettings.setPingPosition(val); }
        }
    }


    /**
     * Only Zoom's slot 3 has a keybind, so only that pair reaches ModuleSettings.
     */
    private void applyKeybindSetting(int m, int s, int key) {
        if (m == 7 && s == 3) ModuleSettings.setZoomKey(key);
    }

    /**
     * A negative code shows "None". Otherwise the key name is looked up through class_3675 and
     * upper-cased. Any exception from the lookup falls back to the raw code, such as "KEY 999".
     */
    private static String keyName(int code) {
        if (code < 0) return "None";
        try {
            return class_3675.class_307.field_1668.method_1447(code).method_27445().getString().toUpperCase();
        } catch (Exception e) {
            return "KEY " + code;
        }
    }

    /** Reads current runtime ModuleSettings values into GUI state at startup. */
    private void loadRuntimeValuesFromModuleSettings() {
        settingToggleVal[0][0] = ModuleSettings.isSprintAuto();
        settingToggleVal[0][1] = ModuleSettings.isSprintOmni();
        settingToggleVal[0][2] = ModuleSettings.isSprintInWater();
        settingSliderVal[1][0] = ModuleSettings.getFullbrightLevel();
        settingToggleVal[1][1] = ModuleSettings.isFullbrightNightVision();
        settingToggleVal[2][0] = ModuleSettings.isCoordsShowBiome();
        settingToggleVal[2][1] = ModuleSettings.isCoordsShowFacing();
        settingToggleVal[2][2] = ModuleSettings.isCoordsBackground();
        settingSliderVal[2][3] = ModuleSettings.getCoordsScale();
        settingDropVal[2][4]   = ModuleSettings.getCoordsPosition().ordinal();
        settingToggleVal[3][0] = ModuleSettings.isFpsShowGraph();
        settingToggleVal[3][1] = ModuleSettings.isFpsShowMs();
        settingDropVal[3][2]   = ModuleSettings.getFpsPosition().ordinal();
        settingToggleVal[4][0] = ModuleSettings.isArmorShowDurability();
        settingToggleVal[4][1] = ModuleSettings.isArmorShowIcons();
        settingSliderVal[4][2] = ModuleSettings.getArmorWarnBelow();
        settingToggleVal[5][0] = ModuleSettings.isPingColorCode();
        settingDropVal[5][1]   = ModuleSettings.getPingPosition().ordinal();
        settingToggleVal[6][0] = ModuleSettings.isKeystrokesShowMouse();
        settingToggleVal[6][1] = ModuleSettings.isKeystrokesShowSpace();
        settingSliderVal[6][2] = ModuleSettings.getKeystrokesOpacity() * 100f;
        settingSliderVal[6][3] = ModuleSettings.getKeystrokesScale();
        settingSliderVal[7][0] = ModuleSettings.getZoomLevel();
        settingToggleVal[7][1] = ModuleSettings.isZoomSmooth();
        settingToggleVal[7][2] = ModuleSettings.isZoomScrollAdjust();
        settingKeyVal[7][3]    = ModuleSettings.getZoomKey();
        settingSliderVal[8][0] = ModuleSettings.getCrosshairSize();
        settingToggleVal[8][1] = ModuleSettings.isCrosshairThemeColor();
        settingSliderVal[11][0] = ModuleSettings.getTimeTicksRaw();
        settingToggleVal[12][0] = ModuleSettings.isFontShadow();
        settingSliderVal[13][0] = ModuleSettings.getParticleDensity() * 100f;
        settingSliderVal[13][1] = ModuleSettings.getParticleSpeed();
        settingToggleVal[13][2] = ModuleSettings.isParticleThemeColor();
    }

    // ── Rendering helpers ─────────────────────────────────────────────────────
    private void fillRound(class_332 ctx, int x, int y, int w, int h, int r, int color) {
        ZenithDraw.fillRounded(ctx, x, y, w, h, r, color);
    }
    /**
     * Both helpers pass through to ZenithDraw; borders use a fixed 1.0 stroke width.
     */
    private void borderRound(class_332 ctx, int x, int y, int w, int h, int r, int color) {
        ZenithDraw.strokeRounded(ctx, x, y, w, h, r, 1.0f, color);
    }

    /**
     * The list has no scissor, so clipping is done by hand. A pill fully outside the band is
     * skipped. A partly hidden track becomes a plain rectangle over its visible rows, the border
     * is drawn only when the top edge is visible, and the knob only when it fits. With w = 34 and
     * h = 16, the knob moves from x + 1 when off to x + 19 when on.
     */
    private void drawModuleToggle(class_332 ctx, int x, int y, int w, int h,
                                   int moduleIdx, int clipTop, int clipBot) {
        if (y + h < clipTop || y > clipBot) return;
        float anim = moduleToggleAnim[moduleIdx];
        int trackOff = 0x44333333, trackOn = ZenithTheme.withAlpha(0xDD);
        int trackCol = lerpColor(trackOff, trackOn, anim);
        if (y >= clipTop && y + h <= clipBot) fillRound(ctx, x, y, w, h, h / 2, trackCol);
        else {
            int dTop = Math.max(y, clipTop), dBot = Math.min(y + h, clipBot);
            ctx.method_25294(x, dTop, x + w, dBot, trackCol);
        }
        if (y >= clipTop) {
            int borderOff = 0x44FFFFFF, borderOn = ZenithTheme.withAlpha(0xFF);
            borderRound(ctx, x, y, w, h, h / 2, lerpColor(borderOff, borderOn, anim));
        }
        if (y + 1 >= clipTop && y + h - 1 <= clipBot) {
            float kxF = x + 1 + anim * (w - h);
            fillRound(ctx, (int)kxF, y + 1, h - 2, h - 2, (h - 2) / 2, 0xFFFFFFFF);
        }
    }

    /**
     * Same look as the list pill, but every colour is scaled by the panel alpha and nothing is
     * clipped. For the 28x14 size the knob travels 14 px.
     */
    private void drawSettingToggle(class_332 ctx, int x, int y, int w, int h,
                                    int m, int s, float alpha) {
        float anim = settingToggleAnim[m][s];
        int trackOff = scaleAlpha(0x44333333, alpha), trackOn = scaleAlpha(ZenithTheme.withAlpha(0xDD), alpha);
        int trackCol = lerpColor(trackOff, trackOn, anim);
        fillRound(ctx, x, y, w, h, h / 2, trackCol);
        int borderOff = scaleAlpha(0x44FFFFFF, alpha), borderOn = scaleAlpha(ZenithTheme.withAlpha(0xFF), alpha);
        borderRound(ctx, x, y, w, h, h / 2, lerpColor(borderOff, borderOn, anim));
        float kxF = x + 1 + anim * (w - h);
        fillRound(ctx, (int)kxF, y + 1, h - 2, h - 2, (h - 2) / 2, scaleAlpha(0xFFFFFFFF, alpha));
    }

    private long lastFrameMs = 0;
    /**
     * Seconds since the previous frame, set at the top of method_25394 and read by every animation
     * tick in that frame.
     */
    private float frameDt = 0f;

    /**
     * Replaces the alpha byte with alpha times the factor. For example, 0xBB000000 at 0.5 gives
     * (int)(187 * 0.5) = 93 = 0x5D. Masking with 0xFF keeps the signed shift from carrying the
     * sign into the result.
     */
    private int ab(int color, float alpha) {
        int a = (int)(((color >> 24) & 0xFF) * alpha);
        return (color & 0xFFFFFF) | (a << 24);
    }
    /**
     * tc(51) uses the theme colour at alpha 0x33, then applies the screen fade.
     */
    private int tc(int baseAlpha) { return ab(ZenithTheme.withAlpha(baseAlpha), fadeAlpha); }

    /** Scale the alpha channel of an ARGB color by a float factor (0-1). */
    private static int scaleAlpha(int color, float factor) {
        int a = (int)(((color >>> 24) & 0xFF) * factor);
        return (a << 24) | (color & 0xFFFFFF);
    }

    /** Lerp between two ARGB colors. */
    private static int lerpColor(int a, int b, float t) {
        // Interpolates each channel in integers, with truncation toward zero. From alpha 0x44 to
        // 0xDD at t = 0.5: 68 + (int)(153 * 0.5) = 68 + 76 = 144. At t = 1 the result equals b
        // exactly.
        int ar = (a >> 16)&0xFF, ag = (a >> 8)&0xFF, ablue = a&0xFF, aa = (a>>24)&0xFF;
        int br = (b >> 16)&0xFF, bg = (b >> 8)&0xFF, bblue = b&0xFF, ba = (b>>24)&0xFF;
        return ((aa+(int)((ba-aa)*t))<<24) | ((ar+(int)((br-ar)*t))<<16) | ((ag+(int)((bg-ag)*t))<<8) | (ablue+(int)((bblue-ablue)*t));
    }

    /**
     * The card reads the theme's primary and secondary colours with the alpha stripped, then
     * applies its own alphas, so a faint tint and a solid swatch can share one colour. fa fades
     * the whole card with the screen. The selected card gets a primary-tinted fill, a border, a
     * dot and name colour.
     */
    private void drawThemeCard(class_332 ctx, int x, int y, int w, int h,
                                int themeIdx, boolean selected, boolean hovered, float fa) {
        int primary   = ZenithTheme.primaryOf(themeIdx);
        int secondary = ZenithTheme.secondaryOf(themeIdx);
        int primRGB   = primary & 0x00FFFFFF;
        int secRGB    = secondary & 0x00FFFFFF;
        // Card background
        fillRound(ctx, x, y, w, h, 8, selected ? ab((primRGB | 0x28000000), fa)
            : hovered  ? ab(0x1AFFFFFF, fa)
            : ab(0x11FFFFFF, fa));
        // Border
        borderRound(ctx, x, y, w, h, 8, selected ? ab((primRGB | 0xBB000000), fa)
            : hovered  ? ab(0x44FFFFFF, fa)
            : ab(0x22FFFFFF, fa));
        // Selected dot
        if (selected) fillRound(ctx, x + 10, y + h - 13, 6, 6, 3, ab((primRGB | 0xFF000000), fa));
        // Theme name
        ZenithFont.drawShadow(ctx, this.field_22793, ZenithTheme.THEME_NAMES[themeIdx], x + 10, y + 10,
            selected ? ab((primRGB | 0xFF000000), fa) : ab(0xDDFFEEDD, fa));
        // Sub description
        ZenithFont.drawShadow(ctx, this.field_22793, ZenithTheme.THEME_SUBS[themeIdx], x + 10, y + 21,
            selected ? ab((primRGB | 0x99000000), fa) : ab(0x55FFFFFF, fa));

        // Color swatch preview — stacked squares with gaps, vertically centered
        int sqW = 10, sq1H = 14, sq2H = 10, sqGap = 2;
        int totalH = sq1H + sqGap + sq2H;
        int sqX = x + w - sqW - 10;
        // The swatch stack is 14 + 2 + 10 = 26 px tall, so on a 62 px card it starts at y + 18,
        // with the secondary square at y + 34.
        int sqY = y + (h - totalH) / 2;
        // Primary square
        fillRound(ctx, sqX, sqY, sqW, sq1H, 3, ab((primRGB | 0xFF000000), fa));
        // Secondary square — below the primary
        fillRound(ctx, sqX, sqY + sq1H + sqGap, sqW, sq2H, 3, ab((secRGB | 0xFF000000), fa));
        // Accent pair — smaller, fainter squares to the left
        int sq2X = sqX - sqW - 3;
        int c1H2 = 10, c2H2 = 8;
        int tot2 = c1H2 + sqGap + c2H2;
        // The smaller pair is 20 px tall and sits 2 px below centre: y + 21 + 2 = y + 23.
        int sy2 = y + (h - tot2) / 2 + 2;
        fillRound(ctx, sq2X, sy2, sqW - 2, c1H2, 3, ab((primRGB | 0xAA000000), fa));
        fillRound(ctx, sq2X, sy2 + c1H2 + sqGap, sqW - 2, c2H2, 3, ab((secRGB | 0xAA000000), fa));
    }

    // Animation half-lives in seconds; lower = faster
    private static final float HL_PANEL_SLIDE = 0.09f;
    /**
     * After each half-life, an eased value has covered half of its remaining distance. A closing
     * panel goes from alpha 1 to below 0.02 in about log2(50) = 5.6 half-lives, or about 0.39 s at
     * 0.07.
     */
    private static final float HL_PANEL_ALPHA = 0.07f;
    private static final float HL_TOGGLE_ANIM = 0.07f;
    private static final float HL_MOD_TOGGLE  = 0.08f;
    private static final float HL_FADE_SCREEN = 0.06f;

    // ── Render ────────────────────────────────────────────────────────────────
    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // The frame time is measured here rather than taken from delta. method_25426 resets
        // lastFrameMs when the screen opens, so the first step does not span the time the screen
        // was closed.
        long now = System.currentTimeMillis();
        // The 0.1 s cap keeps a long stall from snapping animations forward: a 500 ms gap counts
        // as 0.1 s.
        frameDt = Math.min((now - lastFrameMs) / 1000f, 0.1f);
        lastFrameMs = now;
        fadeAlpha += (1f - fadeAlpha) * expDecay(frameDt, HL_FADE_SCREEN);
        float fa = fadeAlpha;

        // Animations advance once per frame, before input. A click's effect on animation therefore
        // starts moving on the next frame.
        tickSettingsPanelAnim();
        tickToggleAnims();

        // Raw button state is polled from GLFW through the window handle.
        // Presses are acted on only on the frame a button goes from up to down.
        long handle = class_310.method_1551().method_22683().method_4490();
        boolean isLeftDown  = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;
        boolean isRightDown = GLFW.glfwGetMouseButton(handle, GLFW.GLFW_MOUSE_BUTTON_RIGHT) == GLFW.GLFW_PRESS;
        // The same press goes to all three handlers. handleClick covers buttons, toggles,
        // dropdowns and keybinds; the other two check the slider tracks and the panel header,
        // which handleClick does not act on.
        if (isLeftDown && !wasMouseDown) {
            handleClick(mx, my);
            tryStartSliderDrag(mx, my);
            tryStartPanelDrag(mx, my);
        }
        if (isRightDown && !wasRightDown) {
            handleRightClick(mx, my);
        }
        // Updated after handling, so a held button counts as one press.
        wasMouseDown = isLeftDown;
        wasRightDown = isRightDown;

        // Positions are recomputed each frame, so the layout follows window resizes.
        int px = px(), py = py();
        List<Integer> visible = getVisible();

        // Background
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, ab(0xBB000000, fa));
        // Particles are drawn over the dimmed backdrop but under the panel.
        if (ModuleManager.isParticles()) {
            ZenithParticles.render(ctx);
        }
        // Panel shadow
        fillRound(ctx, px - 6, py - 6, PANEL_W + 12, PANEL_H + 12, 20, ab(0x77000000, fa));
        // Panel bg
        fillRound(ctx, px, py, PANEL_W, PANEL_H, 16, ab(0xF20A0C0F, fa));

        // Sidebar + header dividers
        ctx.method_25294(px+1, py+HEADER_H+1, px+SIDE_W, py+PANEL_H-1, ab(0xF0060809, fa));
        // One-pixel dividers in the theme colour at alpha 51 separate the sidebar and the header.
        ctx.method_25294(px+SIDE_W, py+HEADER_H, px+SIDE_W+1, py+PANEL_H, tc(51));
        ctx.method_25294(px+1, py+1, px+PANEL_W-1, py+HEADER_H, ab(0xF0060809, fa));
        ctx.method_25294(px+1, py+HEADER_H, px+PANEL_W-1, py+HEADER_H+1, tc(51));
        borderRound(ctx, px, py, PANEL_W, PANEL_H, 16, tc(153));

        // Header: "QUAN" + "TUM" side by side, "CLIENT" centered below
        String left = "QUAN";
        String right = "TUM";
        // The title is drawn as two strings so the second part can use the theme colour. The
        // combined width is centred in the sidebar: lx = px + 55 - tw / 2.
        int lw = ZenithFont.width(this.field_22793, left);
        int tw = lw + ZenithFont.width(this.field_22793, right);
        int lx = px + SIDE_W / 2 - tw / 2;
        ZenithFont.draw(ctx, this.field_22793, left, lx, py + 8, ab(0xFFFFEEDD, fa), true);
        ZenithFont.draw(ctx, this.field_22793, right, lx + lw, py + 8, tc(255), true);
        ZenithFont.drawCentered(ctx, this.field_22793, "CLIENT", px + SIDE_W / 2, py + 22, tc(85));

        ZenithFont.drawShadow(ctx, this.field_22793, categoryNames[selectedCategory],
            px + SIDE_W + 10, py + 10, tc(255));
        ZenithFont.drawShadow(ctx, this.field_22793, categorySubs[selectedCategory],
            px + SIDE_W + 10, py + 22, tc(68));

        // Close ✕
        boolean hoverClose = mx >= px + PANEL_W - 20 && mx <= px + PANEL_W - 6
                          && my >= py + 6 && my <= py + 20;
        // The hover rectangle matches the close hit box in handleClick.
        fillRound(ctx, px + PANEL_W - 20, py + 6, 14, 14, 7,
            ab(hoverClose ? 0x66FF2200 : 0x22000000, fa));
        borderRound(ctx, px + PANEL_W - 20, py + 6, 14, 14, 7,
            ab(hoverClose ? 0xAAFF2200 : 0x44333333, fa));
        ZenithFont.drawCentered(ctx, this.field_22793, "✕", px + PANEL_W - 13, py + 10,
            ab(hoverClose ? 0xFFFF4422 : 0x66FFFFFF, fa));

        // Category sidebar buttons
        for (int i = 0; i < categoryNames.length; i++) {
            // The same geometry as the category hit test in handleClick.
            int bx = px + 4, by = py + HEADER_H + i * (CAT_H + CAT_GAP) + 4;
            int bw = SIDE_W - 8, bh = CAT_H;
            boolean sel = i == selectedCategory;
            boolean hov = mx >= bx && mx <= bx + bw && my >= by && my <= by + bh;
            fillRound(ctx, bx, by, bw, bh, 10,
                ab(sel ? ZenithTheme.withAlpha(0x33) : (hov ? ZenithTheme.withAlpha(0x18) : 0x14000000), fa));
            // A 2 px theme-coloured bar marks the selected category, inset 6 px from the top and
            // bottom.
            if (sel) ctx.method_25294(bx, by + 6, bx + 2, by + bh - 6, tc(255));
            borderRound(ctx, bx, by, bw, bh, 10,
                ab(sel ? ZenithTheme.withAlpha(0x66) : (hov ? ZenithTheme.withAlpha(0x33) : 0x22FFFFFF), fa));
            fillRound(ctx, bx + 8, by + bh / 2 - 3, 6, 6, 3,
                ab(sel ? ZenithTheme.primary() : (hov ? ZenithTheme.withAlpha(0x88) : 0x33FFFFFF), fa));
            ZenithFont.drawShadow(ctx, this.field_22793, categoryNames[i], bx + 18, by + 7,
                ab(sel ? ZenithTheme.primary() : (hov ? 0xCCFFEEDD : 0x77FFFFFF), fa));
            ZenithFont.drawShadow(ctx, this.field_22793, categorySubs[i], bx + 18, by + 18,
                ab(sel ? ZenithTheme.withAlpha(0x66) : 0x33FFFFFF, fa));
        }

        // HUD Editor button at bottom of sidebar
        {
            // Mirrors the HUD Editor hit box in handleClick.
            int btnX = px + 4, btnY = py + PANEL_H - 28, btnW = SIDE_W - 8, btnH = 20;
            boolean hov = mx >= btnX && mx <= btnX + btnW && my >= btnY && my <= btnY + btnH;
            fillRound(ctx, btnX, btnY, btnW, btnH, 8, ab(hov ? ZenithTheme.withAlpha(0x44) : ZenithTheme.withAlpha(0x22), fa));
            borderRound(ctx, btnX, btnY, btnW, btnH, 8, ab(hov ? ZenithTheme.primary() : ZenithTheme.withAlpha(0x55), fa));
            ZenithFont.drawCentered(ctx, this.field_22793, "HUD Editor", btnX + btnW / 2, btnY + (btnH - 8) / 2,
                ab(hov ? ZenithTheme.primary() : 0xAAFFFFFF, fa));
        }

        // The module list, clip overlay and scrollbar are drawn only off the theme tab. The theme
        // block below is the other branch.
        if (selectedCategory != 4) {

        // ── Module list ───────────────────────────────────────────────────────
        int cx = px + SIDE_W + 6, cy = py + HEADER_H + 2, cw = PANEL_W - SIDE_W - 14;
        // The content top and bottom inner edge form the clip band that each part of a row is
        // checked against.
        int cTop = cy, cBot = py + PANEL_H - 4;

        for (int vi = 0; vi < visible.size(); vi++) {
            int i = visible.get(vi);
            int rowY = cy + vi * (ROW_H + ROW_GAP) - (int) scrollOffset;
            // Skip rows fully outside clip
            if (rowY + ROW_H < cTop || rowY > cBot) continue;
            // The row background is cut to the band, so a row half-scrolled under the header is
            // drawn shorter instead of overlapping it.
            int dTop = Math.max(rowY, cTop), dBot = Math.min(rowY + ROW_H, cBot);

            boolean en = getEnabled(i);
            boolean comingSoon = !moduleFunctional[i];
            // Uses the same 0.05 slide threshold as handleClick, so the highlight and the click
            // capture switch together.
            boolean settingsOpen = i == openModuleIdx && settingsPanelSlide > 0.05f;

            // Row bg — highlight if settings panel is open for this module
            fillRound(ctx, cx, dTop, cw, dBot - dTop, 10,
                ab(settingsOpen ? ZenithTheme.withAlpha(0x30) : (en ? ZenithTheme.withAlpha(0x22) : (comingSoon ? 0x08888888 : 0x0AFFFFFF)), fa));
            // Left accent bar
            if (en) ctx.method_25294(cx, dTop, cx + 3, dBot, tc(255));
            // Drawn after the enabled bar, so the settings highlight covers it on the same 3 px.
            if (settingsOpen) ctx.method_25294(cx, dTop, cx + 3, dBot, ab(ZenithTheme.withAlpha(0x88), fa));
            // Top separator
            if (rowY >= cTop)
                ctx.method_25294(cx + 4, rowY, cx + cw - 4, rowY + 1, ab(en ? ZenithTheme.withAlpha(0x33) : 0x11FFFFFF, fa));

            // Name — only draw if row top is inside the clip region
            if (rowY + 10 >= cTop && rowY + 18 <= cBot)
                ZenithFont.drawShadow(ctx, this.field_22793, moduleNames[i], cx + 10, rowY + 10,
                    ab(comingSoon ? 0x33888888 : (en ? 0xFFFFEEDD : 0x99FFFFFF), fa));
            // Description
            if (rowY + 22 >= cTop && rowY + 30 <= cBot)
                ZenithFont.drawShadow(ctx, this.field_22793, moduleDescs[i], cx + 10, rowY + 22,
                    ab(comingSoon ? 0x22888888 : ZenithTheme.withAlpha(0x55), fa));

            // Coming soon sub-label
            if (comingSoon && rowY + 32 >= cTop && rowY + 40 <= cBot)
                ZenithFont.drawShadow(ctx, this.field_22793, "coming soon", cx + 10, rowY + 32,
                    tc(68));

            // Main toggle pill (hidden for coming soon)
            if (!comingSoon)
                drawModuleToggle(ctx, cx + cw - 38, rowY + ROW_H / 2 - 8, 34, 16, i, cTop, cBot);

            // Settings indicator — only draw if visible
            int dotY = rowY + 10;
            // The 4 px dot is drawn only when it fits in the band.
            if (dotY >= cTop && dotY + 4 <= cBot)
                ctx.method_25294(cx + cw - 52, dotY, cx + cw - 48, dotY + 4,
                    ab(comingSoon ? 0x22888888 : (en ? ZenithTheme.primary() : 0x22FFFFFF), fa));
        }

        // Clip overlay
        ctx.method_25294(px + SIDE_W + 6, py + PANEL_H - 20, px + PANEL_W - 8, py + PANEL_H - 4,
            ab(0xEE0A0C0F, fa));

        // Scrollbar
        int ms = maxScroll(visible);
        // The track is 246 px tall. With all 14 modules the thumb is max(20, 246 * 254 / 672) = 92
        // px and moves over the remaining 154 px in proportion to scrollOffset / 422.
        if (ms > 0) {
            int trkH = py + PANEL_H - 4 - (py + HEADER_H + 4);
            int trkX = px + PANEL_W - 7, trkY = py + HEADER_H + 4;
            fillRound(ctx, trkX, trkY, 4, trkH, 2, tc(34));
            int thH = Math.max(20, trkH * (trkH + 8) / Math.max(1, visible.size() * (ROW_H + ROW_GAP)));
            int thY = trkY + (int)(scrollOffset / Math.max(1, ms) * (trkH - thH));
            fillRound(ctx, trkX, thY, 4, thH, 2, tc(170));
        }
        } // end module list

        // ── Theme content — scrollable in a clipped region ───────────────────
        if (selectedCategory == 4) {
            // The theme tab scrolls inside a clipped rectangle, unlike the module list, which
            // clips each row by hand.
            int contentX = px + SIDE_W + 8, contentY = py + HEADER_H + 4;
            int contentW = PANEL_W - SIDE_W - 16;
            int clipTop = contentY, clipBot = py + PANEL_H - 4;

            // Enable clipping for the scrollable area
            ctx.method_44379(contentX, clipTop, contentX + contentW, clipBot);

            // Section label
            ZenithFont.drawShadow(ctx, this.field_22793, "Theme", contentX + 4, contentY + 4 - (int)themeScrollOffset, tc(255));

            // Theme grid — 2 columns
            int gridX = contentX + 2, gridY = contentY + 16 - (int)themeScrollOffset;
            // The selected card is the theme ModuleManager currently reports, so a change made by
            // clicking shows on the next frame.
            int activeTheme = ModuleManager.getTheme();
            for (int t = 0; t < themeCount(); t++) {
                int col = t % 2, row = t / 2;
                int cx = gridX + col * (CARD_W + CARD_GAP), cy = gridY + row * (CARD_H + CARD_GAP);
                // Hover counts only the visible part of a card, so the pointer over the header
                // strip does not highlight a card scrolled beneath it.
                boolean hov = mx >= cx && mx <= cx + CARD_W && my >= Math.max(cy, clipTop) && my <= Math.min(cy + CARD_H, clipBot);
                drawThemeCard(ctx, cx, cy, CARD_W, CARD_H, t, t == activeTheme, hov, fa);
            }

            // Disable clipping
            ctx.method_44380();

            // Mask strips at top and bottom of scrollable area
            ctx.method_25294(contentX, clipTop, contentX + contentW, clipTop + 10, ab(0xFF0A0C0F, fa));
            // Drawn after clipping ends, these strips cover the top 10 px and bottom 12 px of the
            // scroll area, so content fades under them at the edges.
            ctx.method_25294(contentX, clipBot - 12, contentX + contentW, clipBot, ab(0xFF0A0C0F, fa));

            // Scrollbar for theme section
            int ms = maxThemeScroll();
            // With a 263 px grid, the thumb is max(20, 246 * 246 / 293) = 206 px tall.
            if (ms > 0) {
                int trkH = py + PANEL_H - 4 - (py + HEADER_H + 4);
                int trkX = px + PANEL_W - 7, trkY = py + HEADER_H + 4;
                fillRound(ctx, trkX, trkY, 4, trkH, 2, tc(34));
                int thH = Math.max(20, trkH * themeContentH() / Math.max(1, themeGridHeight() + 30));
                int thY = trkY + (int)(themeScrollOffset / Math.max(1, ms) * (trkH - thH));
                fillRound(ctx, trkX, thY, 4, thH, 2, tc(170));
            }
        }

        // ── Module settings floating panel ───────────────────────────────────
        if (openModuleIdx >= 0 && settingsPanelAlpha > 0.01f) {
            // Drawn last so it sits over everything. The alpha test keeps it visible during the
            // close fade, until tickSettingsPanelAnim clears openModuleIdx.
            drawModuleSettingsPanel(ctx, mx, my);
        }

        super.method_25394(ctx, mx, my, delta);
    }

    // =========================================================================
    // ── Render settings panel ─────────────────────────────────────────────────
    // =========================================================================
    private void drawModuleSettingsPanel(class_332 ctx, int mx, int my) {
        // Everything here is scaled by settingsPanelAlpha, not fadeAlpha, so the panel fades on
        // its own timing. Row positions use the same formula as handleSettingsPanelClick and
        // tryStartSliderDrag.
        if (moduleSettings[openModuleIdx] == null) return;

        Setting[] settings = moduleSettings[openModuleIdx];
        float alpha = settingsPanelAlpha;

        int[] sp = settingsPanelBounds();
        int spX = sp[0], spY = sp[1], spH = settingsPanelHeight();

        // Drop shadow
        fillRound(ctx, spX - 4, spY - 4, SP_W + 8, spH + 8, 18, scaleAlpha(0x66000000, alpha));

        // Panel background
        fillRound(ctx, spX, spY, SP_W, spH, 14, scaleAlpha(0xF50A0C0F, alpha));

        // Header band + highlight line
        ctx.method_25294(spX + 1, spY + 1, spX + SP_W - 1, spY + SP_HDR_H, scaleAlpha(0xF0060809, alpha));
        ctx.method_25294(spX + 1, spY + SP_HDR_H, spX + SP_W - 1, spY + SP_HDR_H + 1, scaleAlpha(0x33FFFFFF, alpha));

        // Left accent strip beside header (3px wide, 8px from top)
        ctx.method_25294(spX, spY + 8, spX + 3, spY + SP_HDR_H - 8, scaleAlpha(ZenithTheme.withAlpha(0xFF), alpha));

        // Decorative horizontal 3 dots centered in header
        for (int d = 0; d < 3; d++) {
            // Three 2 px dots 6 px apart, starting 6 px left of the panel's centre.
            int dotX = spX + SP_W / 2 - 6 + d * 6;
            int dotY = spY + SP_HDR_H / 2 - 1;
            ctx.method_25294(dotX, dotY, dotX + 2, dotY + 2, scaleAlpha(0x44FFFFFF, alpha));
        }

        // Panel border
        borderRound(ctx, spX, spY, SP_W, spH, 14, scaleAlpha(ZenithTheme.withAlpha(0x66), alpha));

        // Header text (white/light, not theme primary)
        ZenithFont.drawShadow(ctx, this.field_22793, moduleNames[openModuleIdx],
            spX + SP_PAD_X, spY + 8, scaleAlpha(0xFFECE7E1, alpha));
        ZenithFont.drawShadow(ctx, this.field_22793, moduleDescs[openModuleIdx],
            spX + SP_PAD_X, spY + 20, scaleAlpha(ZenithTheme.withAlpha(0x88), alpha));

        // Settings rows
        for (int s = 0; s < settings.length; s++) {
            Setting st = settings[s];
            // Slot 0 starts at spY + 48 with its middle at spY + 67. Slider names are raised 8 px
            // so the track fits below them.
            int rowY    = spY + SP_HDR_H + SP_PAD_Y + s * SP_ROW_H;
            int rowMidY = rowY + SP_ROW_H / 2;

            // Row separator
            if (s > 0) ctx.method_25294(spX + SP_PAD_X, rowY, spX + SP_W - SP_PAD_X, rowY + 1,
                scaleAlpha(0x18FFFFFF, alpha));

            // Setting name — light color
            ZenithFont.drawShadow(ctx, this.field_22793, st.name(), spX + SP_PAD_X, rowMidY - (st.type() == TYPE_SLIDER ? 8 : 4),
                scaleAlpha(0xBBECE7E1, alpha));

            switch (st.type()) {
                case TYPE_TOGGLE -> {
                    int tw = 28, th = 14;
                    int tx = spX + SP_W - SP_PAD_X - tw;
                    int ty = rowMidY - th / 2;
                    drawSettingToggle(ctx, tx, ty, tw, th, openModuleIdx, s, alpha);
                }
                case TYPE_SLIDER -> {
                    float val = settingSliderVal[openModuleIdx][s];
                    // Brightness 150 on a 50..200 range gives 100 / 150 = 0.667, so the fill is
                    // (int)(0.667 * 202) = 134 px. The 8 px thumb is centred on that point.
                    float frac = (val - st.min()) / (st.max() - st.min());
                    int sliderX = spX + SP_PAD_X, sliderW = SP_W - SP_PAD_X * 2;
                    int sliderY = rowMidY + 4;
                    fillRound(ctx, sliderX, sliderY, sliderW, 4, 2, scaleAlpha(0x33FFFFFF, alpha));
                    int filled = (int)(frac * sliderW);
                    if (filled > 0) fillRound(ctx, sliderX, sliderY, filled, 4, 2, scaleAlpha(ZenithTheme.withAlpha(0xCC), alpha));
                    int thumbX = (int)(sliderX + frac * sliderW - 4);
                    fillRound(ctx, thumbX, sliderY - 3, 8, 10, 4, scaleAlpha(0xFFFFFFFF, alpha));
                    borderRound(ctx, thumbX, sliderY - 3, 8, 10, 4, scaleAlpha(ZenithTheme.withAlpha(0xCC), alpha));
                    // Value label
                    String valStr = formatSliderVal(val, st) + " " + st.unit();
                    // The value label is right-aligned by subtracting its measured width from the
                    // panel's inner right edge.
                    ZenithFont.drawShadow(ctx, this.field_22793, valStr,
                        spX + SP_W - SP_PAD_X - ZenithFont.width(this.field_22793, valStr), rowY + 2,
                        scaleAlpha(ZenithTheme.withAlpha(0xCC), alpha));
                }
                case TYPE_DROPDOWN -> {
                    String[] opts = st.options();
                    int sel = settingDropVal[openModuleIdx][s];
                    int dw = 70, dh = 14;
                    int dx = spX + SP_W - SP_PAD_X - dw;
                    int dy = rowMidY - dh / 2;
                    fillRound(ctx, dx, dy, dw, dh, 7, scaleAlpha(0x22FFFFFF, alpha));
                    borderRound(ctx, dx, dy, dw, dh, 7, scaleAlpha(ZenithTheme.withAlpha(0x88), alpha));
                    // The arrow marks that a click moves to the next option, since no list opens.
                    ZenithFont.drawCentered(ctx, this.field_22793, opts[sel] + " ›",
                        dx + dw / 2, dy + 3, scaleAlpha(0xCCECE7E1, alpha));
                }
                case TYPE_KEYBIND -> {
                    boolean listening = listeningModule == openModuleIdx && listeningSetting == s;
                    int kw = 70, kh = 14;
                    int kx = spX + SP_W - SP_PAD_X - kw;
                    int ky = rowMidY - kh / 2;
                    int bgC = listening ? scaleAlpha(ZenithTheme.withAlpha(0x44), alpha) : scaleAlpha(0x22FFFFFF, alpha);
                    int bdC = listening ? scaleAlpha(ZenithTheme.primary(), alpha) : scaleAlpha(ZenithTheme.withAlpha(0x88), alpha);
                    fillRound(ctx, kx, ky, kw, kh, 7, bgC);
                    borderRound(ctx, kx, ky, kw, kh, 7, bdC);
                    // While listening, the box shows a prompt in the theme colour instead of the
                    // key name.
                    String label = listening ? "press key…" : keyName(settingKeyVal[openModuleIdx][s]);
                    int txtC = listening ? scaleAlpha(ZenithTheme.primary(), alpha) : scaleAlpha(0xCCECE7E1, alpha);
                    ZenithFont.drawCentered(ctx, this.field_22793, label, kx + kw / 2, ky + 3, txtC);
                }
                case TYPE_BUTTON -> {
                    int bw = 70, bh = 14;
                    int bx = spX + SP_W - SP_PAD_X - bw;
                    int by = rowMidY - bh / 2;
                    fillRound(ctx, bx, by, bw, bh, 7, scaleAlpha(ZenithTheme.withAlpha(0x33), alpha));
                    borderRound(ctx, bx, by, bw, bh, 7, scaleAlpha(ZenithTheme.primary(), alpha));
                    ZenithFont.drawCentered(ctx, this.field_22793, "Open ›",
                        bx + bw / 2, by + 3, scaleAlpha(ZenithTheme.primary(), alpha));
                }
            }
        }
    }

    /**
     * Ranges of 10 or more show the value truncated to an integer: Time 1000 shows "1000". Smaller
     * ranges show two decimals: Scale 1.0 shows "1.00".
     */
    private String formatSliderVal(float val, Setting st) {
        // If range is large, show integer
        return (st.max() - st.min()) >= 10f ? String.valueOf((int) val) : String.format("%.2f", val);
    }

    /**
     * The closing branch is checked first, so a panel fading out does not slide back in. Below
     * 0.02 alpha it snaps to fully closed and releases openModuleIdx, the only place that happens.
     */
    private void tickSettingsPanelAnim() {
        float dt = frameDt;
        if (settingsPanelClosing) {
            settingsPanelSlide += (0f - settingsPanelSlide) * expDecay(dt, HL_PANEL_SLIDE);
            settingsPanelAlpha += (0f - settingsPanelAlpha) * expDecay(dt, HL_PANEL_ALPHA);
            if (settingsPanelAlpha < 0.02f) {
                settingsPanelSlide = 0f; settingsPanelAlpha = 0f; settingsPanelClosing = false; openModuleIdx = -1;
            }
        } else if (openModuleIdx >= 0) {
            settingsPanelSlide += (1f - settingsPanelSlide) * expDecay(dt, HL_PANEL_SLIDE);
            settingsPanelAlpha += (1f - settingsPanelAlpha) * expDecay(dt, HL_PANEL_ALPHA);
        }
    }

    /**
     * Setting toggles ease toward their stored booleans. Module pills ease toward getEnabled, so a
     * module switched from outside this screen also animates.
     */
    private void tickToggleAnims() {
        float f = expDecay(frameDt, HL_TOGGLE_ANIM);
        for (int m = 0; m < 14; m++)
            if (moduleSettings[m] != null)
                for (int s = 0; s < moduleSettings[m].length; s++) {
                    float tgt = settingToggleVal[m][s] ? 1f : 0f;
                    settingToggleAnim[m][s] += (tgt - settingToggleAnim[m][s]) * f;
                }
        float mf = expDecay(frameDt, HL_MOD_TOGGLE);
        for (int i = 0; i < 14; i++) {
            float tgt = getEnabled(i) ? 1f : 0f;
            moduleToggleAnim[i] += (tgt - moduleToggleAnim[i]) * mf;
        }
    }

    /**
     * A drag starts only once the panel is more than half slid in and the press is within the 36
     * px header band.
     */
    private void tryStartPanelDrag(double mx, double my) {
        if (openModuleIdx < 0 || settingsPanelSlide < 0.5f) return;
        int[] sp = settingsPanelBounds();
        if (mx >= sp[0] && mx <= sp[0] + SP_W && my >= sp[1] && my <= sp[1] + SP_HDR_H) {
            spDragging = true;
            spDragStartMx = mx; spDragStartMy = my;
            spDragStartOX = spDragOffsetX; spDragStartOY = spDragOffsetY;
        }
    }

    /**
     * The hit area spans the full track width, from 6 px above the track to 10 px below. A press
     * sets the value at once, and method_25403 keeps updating it while the left button is held.
     */
    private void tryStartSliderDrag(double mx, double my) {
        if (openModuleIdx < 0 || moduleSettings[openModuleIdx] == null) return;
        Setting[] settings = moduleSettings[openModuleIdx];
        int[] sp = settingsPanelBounds();
        int spX = sp[0], spY = sp[1];
        for (int s = 0; s < settings.length; s++) {
            if (settings[s].type() != TYPE_SLIDER) continue;
            int rowMidY = spY + SP_HDR_H + SP_PAD_Y + s * SP_ROW_H + SP_ROW_H / 2;
            int sliderX = spX + SP_PAD_X, sliderW = SP_W - SP_PAD_X * 2;
            int sliderY = rowMidY + 4;
            if (mx >= sliderX && mx <= sliderX + sliderW && my >= sliderY - 6 && my <= sliderY + 10) {
                draggingModuleIdx = openModuleIdx; draggingSettingIdx = s;
                float t = Math.max(0, Math.min(1, (float)((mx - sliderX) / sliderW)));
                float newVal = settings[s].min() + t * (settings[s].max() - settings[s].min());
                settingSliderVal[openModuleIdx][s] = newVal;
                applySliderSetting(openModuleIdx, s, newVal);
                return;
            }
        }
    }


    /**
     * For a 60 fps frame (dt about 0.0167) with a 0.06 s half-life: 1 - 2^-0.278 is about 0.175 of
     * the remaining distance per frame. Because the factor depends on dt, the easing speed does
     * not depend on frame rate.
     */
    private static float expDecay(float dt, float halfLife) {
        return 1f - (float) Math.pow(2.0, -dt / halfLife);
    }

    /**
     * A cubic ease-out: 0 maps to 0, 1 to 1, and 0.5 to 0.875, so most of the slide happens early.
     */
    private static float easeOut(float t) {
        float u = 1f - t;
        return 1f - u * u * u;
    }

    /**
     * Public, so other code can leave the screen the same way the close button does.
     */
    public void closeViaKeybind() {
        class_310.method_1551().method_1507(parent);
    }

    @Override public boolean method_25422() { return true; }
    @Override public boolean method_25421() { return false; }
    /**
     * method_25419 goes through closeViaKeybind, so it also ends at parent.
     */
    @Override public void method_25419() { closeViaKeybind(); }
}
