package com.melmerix.tools.home.manager;

/**
 * One tool of the home grid: its name, route, icon and place; tools sort by order.
 */
public class Function implements Comparable<Function> {
    private final String name;
    private final String path;
    private final int icon;
    private final int order;

    public Function(String name, String path, int icon, int order) {
        this.name = name;
        this.path = path;
        this.icon = icon;
        this.order = order;
    }

    /**
     * No tool is hidden: every one that FunctionManager adds shows on the grid.
     */
    public boolean isHide() {
        return false;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getIcon() {
        return icon;
    }

    @Override
    public int compareTo(Function other) {
        return Integer.compare(order, other.order);
    }
}
