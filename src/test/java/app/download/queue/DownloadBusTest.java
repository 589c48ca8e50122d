package app.download.queue;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DownloadBusTest {

    @Test
    public void aMessagePostedOnTheBusReachesTheObserversOfItsType() {
        List<String> received = new ArrayList<>();
        DownloadBus.getInstance().eventsOf(String.class).subscribe(received::add);

        DownloadBus.getInstance().push(new DownloadEvent());
        DownloadBus.getInstance().push("teacher_review_save");

        assertEquals(List.of("teacher_review_save"), received);
    }
}
