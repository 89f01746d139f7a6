package nordario;

import java.io.EOFException;
import java.io.IOException;
import java.nio.channels.FileChannel;

import okio.Buffer;

final class ChannelCopier 
{
    private final FileChannel channel;

    ChannelCopier(FileChannel channel) {
        this.channel = channel;
    }

    /**
     * Writes {@code count} bytes from {@code source} into this channel at
     * {@code position}.
     */
    public void writeFrom(long position, Buffer source, long count) throws IOException {
        if (count < 0 || count > source.size()) throw new IndexOutOfBoundsException();
        while (count > 0) {
            long bytesWritten = channel.transferFrom(source, position, count);
            position += bytesWritten;
            count -= bytesWritten;
        }
    }

    /**
     * Copies {@code count} bytes from {@code position} in this channel to {@code
     * target}.
     */
    public void readTo(long position, Buffer target, long count) throws IOException {
        if (count < 0) throw new IndexOutOfBoundsException();
        while (count > 0) {
            long bytesRead = channel.transferTo(position, count, target);
            if (bytesRead == 0) throw new EOFException(); // the channel ends before the range does
            position += bytesRead;
            count -= bytesRead;
        }
    }
}
