package nordario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.io.EOFException;
import java.io.File;
import java.io.RandomAccessFile;

import okio.Buffer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// FileBackedBuffer itself opens its file with a hidden RandomAccessFile mode (and writes a hidden header
// prefix), so create/open stop there; what runs is the channel copying it relays through.
public class ChannelCopierTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void bytesWrittenAtAnOffsetAreReadBackByASecondReader() throws Exception {
        File file = folder.newFile();
        try (RandomAccessFile writer = new RandomAccessFile(file, "rw");
             RandomAccessFile reader = new RandomAccessFile(file, "r")) {
            ChannelCopier copier = new ChannelCopier(writer.getChannel());
            copier.writeFrom(0, new Buffer().write(new byte[32]), 32);
            copier.writeFrom(32, new Buffer().writeUtf8("relay body"), 10);

            Buffer read = new Buffer();
            new ChannelCopier(reader.getChannel()).readTo(32 + 6, read, 4);
            assertEquals("body", read.readUtf8());
        }
    }

    @Test(timeout = 10_000)
    public void aFileShorterThanTheRangeEndsTheReadInsteadOfHanging() throws Exception {
        File file = folder.newFile();
        try (RandomAccessFile reader = new RandomAccessFile(file, "r")) {
            ChannelCopier copier = new ChannelCopier(reader.getChannel());
            assertThrows(EOFException.class, () -> copier.readTo(0, new Buffer(), 32));
        }
    }
}
