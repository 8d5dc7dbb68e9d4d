// Stand-in for Minecraft's TitleScreen: shown at start and whenever no screen is set without a world.
package net.minecraft;

public class class_442 extends class_437 {
    public class_442() {
        super(class_2561.method_43470("Title Screen"));
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        String name = "MINECRAFT";
        context.method_25303(field_22793, name, (field_22789 - field_22793.method_27525(class_2561.method_43470(name))) / 2,
                field_22790 / 3, 0xFFFFFFFF);
    }

    @Override
    public boolean method_25422() {
        return false;
    }
}
