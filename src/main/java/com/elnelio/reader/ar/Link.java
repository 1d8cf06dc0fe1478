package com.elnelio.reader.ar;

import java.util.ArrayList;
import java.util.List;

/**
 * A hot spot of a 3D model (a &lt;link&gt; of 3dmodel.xml): its name, the point it sits on, the
 * resource it opens and its menus.
 */
public class Link {
    private String name;
    private String point;
    private ModelResource modelResource;
    private final List<ModelMenu> menus = new ArrayList<>();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPoint() { return point; }
    public void setPoint(String point) { this.point = point; }
    public ModelResource getModelResource() { return modelResource; }
    public void setModelResource(ModelResource modelResource) { this.modelResource = modelResource; }

    public void addMenu(ModelMenu menu) { menus.add(menu); }
}
