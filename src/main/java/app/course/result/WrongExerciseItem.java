package app.course.result;

public class WrongExerciseItem {

    public int stemId;
    public int exerciseBaseId;
    public int moduleId;
    public int packageBaseId;
    public int productType;

    public int getStemId() {
        return stemId;
    }

    public void setStemId(int stemId) {
        this.stemId = stemId;
    }

    public int getExerciseBaseId() {
        return exerciseBaseId;
    }

    public void setExerciseBaseId(int exerciseBaseId) {
        this.exerciseBaseId = exerciseBaseId;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public int getPackageBaseId() {
        return packageBaseId;
    }

    public void setPackageBaseId(int packageBaseId) {
        this.packageBaseId = packageBaseId;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
