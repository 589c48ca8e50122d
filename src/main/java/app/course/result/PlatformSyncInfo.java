package app.course.result;

/**
 * 同步点：各端（pc、移动端 synchro）是否已有记录，服务器与本地的记录数摘要
 */
public class PlatformSyncInfo {

    public SyncStatus pc;
    public SyncStatus synchro;
    public StageRelationSummary serverSummary;
    public StageRelationSummary localSummary;

    public SyncStatus getPc() {
        return pc;
    }

    public SyncStatus getSynchro() {
        return synchro;
    }

    public StageRelationSummary getServerSummary() {
        return serverSummary;
    }

    public StageRelationSummary getLocalSummary() {
        return localSummary;
    }

    public static class SyncStatus {
        public int status;

        public int getStatus() {
            return status;
        }
    }
}
