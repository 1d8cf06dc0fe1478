/*
 * Holds one parsed model: its id and name, its animations, its links, and nested sub-models that
 * form a tree. The getters hand out the live lists, so changes made through them alter the model.
 */
package com.elnelio.reader.ar;

import java.util.ArrayList;
import java.util.List;

public class ModelConfig {
    private String modelId;
    private String name;
    private List<Animation> animtions=new ArrayList<>();
    private List<Link> links= new ArrayList<>();
    private List<ModelConfig> subModels=new ArrayList<>();

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Animation> getAnimtions() {
        return animtions;
    }

    public List<Link> getLinks() {
        return links;
    }
    public void addLink(Link link){
        if(link==null){
            return;
        }
        // A link equal to one already held is removed before the add, so re-adding moves it to the
        // end rather than duplicating it. Null is ignored.
        if(links.contains(link)){
            links.remove(link);
        }
        links.add(link);

    }

    public void addAnimtion(Animation animation){
        if(animation==null){
            return;
        }
        if(animtions.contains(animation)){
            animtions.remove(animation);
        }
        animtions.add(animation);
    }

    public List<ModelConfig> getSubModels() {
        return subModels;
    }

    public void addSubModel(ModelConfig subModel) {
        if(subModel==null){
            return;
        }
        // ModelConfig does not override equals, so this matches only the very same instance.
        if(subModels.contains(subModel)){
            subModels.remove(subModel);
        }
        subModels.add(subModel);
    }


}
