package app.course.result;

public class ModuleScoreStatus {

    public int scoreValue;
    public int startRelationGroup;
    public int moduleId;
    public int packageBaseId;
    public int status;

    public int getScoreValue() {
        return scoreValue;
    }

    public void setScoreValue(int scoreValue) {
        this.scoreValue = scoreValue;
    }

    public int getStartRelationGroup() {
        return startRelationGroup;
    }

    public void setStartRelationGroup(int startRelationGroup) {
        this.startRelationGroup = startRelationGroup;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
