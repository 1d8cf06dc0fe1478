package com.elnelio.reader.ar;

/**
 * A resource that a model's hot spot or menu opens: type image, video or audio, the file path inside
 * the model's folder (Root/bookId/modelPath/path) and the name shown with it.
 */
public class ModelResource {
    private String id;
    private String bookId;
    private String name;
    private String type;
    private String modelPath;
    private String path;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getBookId() { return bookId; }
    public void setBookId(String bookId) { this.bookId = bookId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getModelPath() { return modelPath; }
    public void setModelPath(String modelPath) { this.modelPath = modelPath; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
}
