package com.symemex.cotation.model;

/**
 * One drawer entry: its title and its icon.
 */
public class MenuItemApp {

    private String title;
    private int resourceId;

    /**
     * Both values are fixed here; the class has getters but no setters.
     */
    public MenuItemApp(String title, int resourceId) {
        this.title = title;
        this.resourceId = resourceId;
    }

    public String getTitle() {
        return title;
    }

    public int getResourceId() {
        return resourceId;
    }
}
