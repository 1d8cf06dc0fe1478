package com.elnelio.reader.ar;

/**
 * A hot spot of a 3D model (a &lt;link&gt; of 3dmodel.xml): its name, the point it sits on and the
 * resource it opens.
 */
public class Link {
    private String name;
    private String point;
    private ModelResource modelResource;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPoint() { return point; }
    public void setPoint(String point) { this.point = point; }
    public ModelResource getModelResource() { return modelResource; }
    public void setModelResource(ModelResource modelResource) { this.modelResource = modelResource; }
}
