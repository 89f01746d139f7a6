package publicsuffix;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.domain.PublicSuffixDatabase;

import org.junit.Test;

public class PublicSuffixListTest {
    // The list okhttp ships, in the gzip format both copies read.
    private static final String LIST = "/okhttp3/internal/publicsuffix/publicsuffixes.gz";

    @Test(timeout = 60_000)
    public void loadsTheListThenStopsAtTheHiddenSeparator() {
        PublicSuffixList.publicSuffixResource = LIST;
        PublicSuffixDatabase.resourcePath = LIST;
        // The first lookups load the list from an interrupted thread: they end as from any other thread, and the
        // thread is still interrupted after them.
        Thread.currentThread().interrupt();

        // Loaded data gets the lookup past the "unable to load" IllegalStateException; the hidden label separator
        // splits the name into single characters that no rule matches, and the hidden fallback rule is empty.
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> PublicSuffixList.getInstance().getRegistrableDomain("www.example.co.uk"));
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> PublicSuffixDatabase.getInstance().getRegistrableDomain("www.example.co.uk"));
        assertTrue(Thread.interrupted());
    }

    @Test(timeout = 10_000)
    public void aMissingListFailsEveryLookupInsteadOfBlockingTheLaterOnes() {
        PublicSuffixList.publicSuffixResource = "/missing.gz";
        PublicSuffixDatabase.resourcePath = "/missing.gz";
        PublicSuffixList list = new PublicSuffixList();
        PublicSuffixDatabase database = new PublicSuffixDatabase();

        // The first lookup tries to load the list; the next one waits for that load.
        for (int i = 0; i < 2; i++) {
            assertThrows(IllegalStateException.class, () -> list.getRegistrableDomain("www.example.co.uk"));
            assertThrows(IllegalStateException.class, () -> database.getRegistrableDomain("www.example.co.uk"));
        }
    }
}
