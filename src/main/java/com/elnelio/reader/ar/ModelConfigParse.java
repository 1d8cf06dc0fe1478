/*
 * Reads a model's XML config file with dom4j and turns it into a ModelConfig tree. parse opens the
 * file and hands the root element to parseModelConfig. That method reads animations, links and
 * sub-models, and recurses into each sub-model. Each link's menus are built by parseMenu, which
 * recurses into nested menus, and parseResource builds the resource attached to a link or menu.
 * One counter in the shared instance numbers every link and menu; it is never reset, so numbers
 * keep rising across parses.
 */
package com.elnelio.reader.ar;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class ModelConfigParse {

    private static ModelConfigParse instance;

    /**
     * Incremented once per link and once per menu at any depth. Its value becomes the menu id and
     * the resource id.
     */
    private int menuIndex=0;
    public static ModelConfigParse getInstance(){
        if (instance == null) {
            synchronized (ModelConfigParse.class) {
                if (instance == null) {
                    instance = new ModelConfigParse();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the file does not exist, or when reading or parsing throws; the exception
     * is only printed.
     */
    public ModelConfig parse(String filePath,String bookId,String modelPath){
        InputStream inputStream = null;
        ModelConfig modelConfig=null;
        try {
            File file=new File(filePath);
            if(!file.exists()){
                return null;
            }
            inputStream = new FileInputStream(filePath);

            //通过xml文件路径，将xml文件以流的形式导入到inputStream中
            SAXReader reder = new SAXReader();
            // Do not resolve external entities
            try {
                // If the parser rejects these features, the error is ignored and parsing goes on.
                reder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                reder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (Exception ignored) {
            }
            Document doc = reder.read(inputStream);
            Element e = doc.getRootElement();
            modelConfig=parseModelConfig(e,bookId,modelPath);
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // Closed in finally, so the stream is released on both the success path and the
            // failure path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return modelConfig;

    }
    private ModelConfig parseModelConfig(Element e,String bookId,String modelPath){
        ModelConfig modelConfig=new ModelConfig();
        modelConfig.setName(e.elementText("name"));
        modelConfig.setModelId(e.elementText("id"));

        //解析animation
        Element elementAnimations=e.element("animations");
        if(elementAnimations!=null){
            List<Element> animationsList=elementAnimations.elements("animation");
            if(animationsList!=null&&animationsList.size()>0){
                Animation animation1;
                for(Element element:animationsList){
                    animation1=new Animation();
                    animation1.setName(element.elementText("name"));
                    animation1.setId(element.elementText("id"));
                    animation1.setTitle(element.elementText("title"));
                    animation1.setThumbnail(element.elementText("thumbnail"));

                    // Every animation gets the caller's bookId, which AnimationAdapter later uses
                    // to build the thumbnail path.
                    animation1.setBookId(bookId);
                    modelConfig.addAnimtion(animation1);
                }
            }

        }
        //解析link
        Element elementLinks=e.element("links");
        if(elementLinks!=null){
            List<Element> linksList=elementLinks.elements("link");
            if(linksList!=null&&linksList.size()>0){
                Link link1;
                List<Element> menuList;
                for(Element element:linksList){
                    // Worked numbering, with the counter starting at 0: a link with two menus, the
                    // second holding one child, gets resource id 1, menus 2 and 3, and child 4.
                    // The next link starts at 5.
                    menuIndex++;
                    link1=new Link();
                    link1.setName(element.elementText("name"));
                    link1.setPoint(element.elementText("point"));
                    link1.setModelResource(parseResource(element.element("res"),bookId,String.valueOf(menuIndex),modelPath,element.elementText("name")));
                    menuList=element.elements("menu");
                    if(menuList!=null&&menuList.size()>0){
                        for(Element element1:menuList){
                            menuIndex++;
                            // Top-level menus start at layer 0. The counter was bumped just above,
                            // so the id passed equals menuIndex.
                            link1.addMenu(parseMenu(element1,bookId,0,menuIndex,modelPath));
                        }
                    }
                    modelConfig.addLink(link1);
                }
            }
        }

        //解析subModels
        Element elementSubs=e.element("submodels");
        if(elementSubs!=null){
            List<Element> subModelList=elementSubs.elements("model");
            if(subModelList!=null&&subModelList.size()>0){
                ModelConfig subModel;
                for(Element element:subModelList){
                    // Sub-models are parsed with the same bookId and modelPath and share the same
                    // counter.
                    subModel=parseModelConfig(element,bookId,modelPath);
                    modelConfig.addSubModel(subModel);
                }
            }

        }

        return modelConfig;
    }

    private ModelResource parseResource(Element element,String bookId,String id,String modelPath,String name){
        ModelResource modelResource=null;
        // A missing res element, or an empty type or path, means there is no resource.
        if(element==null||TextUtils.isEmpty(element.elementText("type"))||TextUtils.isEmpty(element.elementText("path"))){
            return null;
        }
        modelResource=new ModelResource();
        modelResource.setBookId(bookId);
        modelResource.setId(id);
        // Without a name of its own, the resource takes the name of the link or menu that holds
        // it.
        if(!TextUtils.isEmpty(element.elementText("name"))) {
            modelResource.setName(element.elementText("name"));
        }else{
            modelResource.setName(name);
        }
        modelResource.setModelPath(modelPath);
        modelResource.setType(element.elementText("type"));
        modelResource.setPath(element.elementText("path"));


        return modelResource;
    }

    //解析menu，递归遍历
    private ModelMenu parseMenu(Element element,String bookId,int layer,int id,String modelPath){
        ModelMenu modelMenu=new ModelMenu();
        modelMenu.setName(element.elementText("name"));
        modelMenu.setModelResource(parseResource(element.element("res"), bookId,String.valueOf(id),modelPath,element.elementText("name")));
        modelMenu.setLayer(layer);
        // Uses the counter, which still equals the id argument here because children are numbered
        // only after this line.
        modelMenu.setId(menuIndex);

        List<Element> menuList = element.elements("menu");
        if(menuList!=null&&menuList.size()>0){
            for(Element element1:menuList){
                menuIndex++;
                // Each child sits one layer deeper and takes the next counter value, so numbering
                // runs depth-first in document order.
                modelMenu.addChildren(parseMenu(element1,bookId,layer+1,menuIndex,modelPath));
            }
        }


        return modelMenu;
    }

    /**
     * Standalone entry point that parses one fixed path with an empty book id and model path, then
     * discards the result.
     */
    public static void main(String[] args){
        ModelConfigParse.getInstance().parse("/Users/someone/Project/app/src/main/assets/config.xml","","");
    }
}
