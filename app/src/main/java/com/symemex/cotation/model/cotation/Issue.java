/*
 * Serializable set of six text attributes describing one item: title, thickness, edge, recto,
 * verso and dimensions. All values are kept as strings with no parsing, so measurements such as
 * thickness or dimensions carry whatever units the source text includes. Each field is null until
 * its setter is called.
 */
package com.symemex.cotation.model.cotation;

import java.io.Serializable;

public class Issue implements Serializable {
    private String title;
    private String thickness;
    private String edge;
    private String recto;
    private String verso;
    private String dimensions;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThickness() {
        return thickness;
    }

    public void setThickness(String thickness) {
        this.thickness = thickness;
    }

    public String getEdge() {
        return edge;
    }

    public void setEdge(String edge) {
        this.edge = edge;
    }

    public String getRecto() {
        return recto;
    }

    public void setRecto(String recto) {
        this.recto = recto;
    }

    public String getVerso() {
        return verso;
    }

    public void setVerso(String verso) {
        this.verso = verso;
    }

    public String getDimensions() {
        return dimensions;
    }

    public void setDimensions(String dimensions) {
        this.dimensions = dimensions;
    }
}
