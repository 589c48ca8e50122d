/*
 * Keeps download tasks ordered by compareTo, highest first, by allowing inserts only through
 * add(task), which places each task with a binary search.
 */
package app.download.queue;

import java.util.Collection;
import java.util.LinkedList;

/******降序排列*****/
public class SortedTaskList extends LinkedList<DownloadTask> {
  /**
   * Bulk, end and positional inserts throw so no caller can break the order.
   */
  @Override public boolean addAll(Collection<? extends DownloadTask> c) {
    throw new RuntimeException("the list can not addAll");
  }

  @Override public boolean addAll(int index, Collection<? extends DownloadTask> c) {
    throw new RuntimeException("the list can not addAll");
  }

  @Override public void addFirst(DownloadTask downloadTask) {
    throw new RuntimeException("the list can not addFirst.");
  }

  @Override public void addLast(DownloadTask downloadTask) {
    throw new RuntimeException("the list can not addLast.");
  }

  @Override public boolean add(DownloadTask task) {
    if (task == null) {
      return false;
    }
    int l = 0;
    int r = size() - 1;
    int mid;
    while (l <= r) {
      mid = (l + r) / 2;
      // A greater task moves the search left and an equal one moves it right, so equal tasks go
      // after existing ones: adding 5 to [9, 5, 2] inserts at index 2.
      if (task.compareTo(get(mid)) > 0) {
        r = mid - 1;
      } else {
        l = mid + 1;
      }
    }
    super.add(l, task);
    return true;
  }

  @Override public void add(int location, DownloadTask downloadTask) {
    throw new RuntimeException("the list can not add(int,T)");
  }
}
