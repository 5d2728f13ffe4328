package com.melmerix.tools.home.viewmodel.entity;

/**
 * What the home grid shows of a tool.
 */
public class Icon {
    private final int icon;
    private final String name;

    public Icon(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
