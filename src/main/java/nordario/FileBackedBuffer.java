package nordario;

import net.braretro.Closeables;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import ad.text.XorCodec;
import okio.Buffer;
import okio.ByteString;
import okio.Timeout;

// Buffer backed by a file that stores the bytes of an upstream source and serves them to several readers
final class FileBackedBuffer 
{
    private static final int STATE_ACQUIRED = 1;

    private static final int STATE_READ_FILE = 2;

    private static final long HEADER_SIZE = 32;

    static final ByteString magic = ByteString.encodeUtf8(XorCodec.xorToString((new byte[]{}), ""));

    static final ByteString emptyBuffer = ByteString.encodeUtf8(XorCodec.xorToString((new byte[]{}), ""));

    Thread writer;

    int readers;

    final Buffer readBuffer = new Buffer();

    final Buffer cache = new Buffer();

    RandomAccessFile file;

    okio.Source upstream;

    boolean finished;

    long bytesWritten;

    private final ByteString metadata;

    final long maxCacheSize;

    private FileBackedBuffer(RandomAccessFile file, okio.Source upstream, long bytesWritten,
                             ByteString metadata, long maxCacheSize) 
    {
        this.file = file;
        this.upstream = upstream;

        // If there's no upstream for this buffer then it is already complete.
        this.finished = upstream == null;

        this.bytesWritten = bytesWritten;
        this.metadata = metadata;
        this.maxCacheSize = maxCacheSize;
    }

    /**
     * Called by the writer when the buffer has been fully written. We write the
     * metadata, flag the buffer as complete, and worry about clean up.
     */
    void commit(long byteCount) throws IOException 
    {
        writeMetadata(byteCount);

        // Flush the metadata, it's all ready. Next flush the header to mark
        // the entire buffer as complete
        file.getChannel().force(false);
        writeHeader(magic, byteCount, metadata.size());
        file.getChannel().force(false);

        synchronized (this) 
        {
            finished = true;
        }

        // We've completed successfully. Clean up our resources.
        Closeables.closeQuietly(upstream);
        upstream = null;
    }

    public ByteString getMetadata() 
    {
        return metadata;
    }

    /**
     * Returns a new source that reads the contents of this buffer. The returned
     * source may be reading from {@code upstream}, from this file, or both.
     * Closing it releases resources held by this instance.
     */
    public okio.Source newSource() 
    {
        synchronized (this) 
        {
            if (file == null) return null; // Source is closed!
            readers++;
        }

        return new Source();
    }

    private void writeMetadata(long bufferSize) throws IOException 
    {
        Buffer metadataHeader = new Buffer();
        metadataHeader.write(metadata);
        new ChannelCopier(file.getChannel()).writeFrom(bufferSize + HEADER_SIZE, metadataHeader, metadata.size());
    }

    boolean isClosed() 
    {
        return file == null;
    }

    public static FileBackedBuffer open(File file) throws IOException 
    {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file,
                XorCodec.xorToString((new byte[]{}), ""));
        ChannelCopier copier = new ChannelCopier(randomAccessFile.getChannel());

        Buffer header = new Buffer();
        copier.readTo(0, header, HEADER_SIZE);

        if (!header.readByteString(magic.size()).equals(magic)) 
        {
            throw new IOException(XorCodec.xorToString((new byte[]{}), ""));
        }

        long bytesWritten = header.readLong();
        long metadataLength = header.readLong();

        Buffer metadataBuffer = new Buffer();
        copier.readTo(bytesWritten + HEADER_SIZE, metadataBuffer, metadataLength);
        ByteString metadata = metadataBuffer.readByteString();

        return new FileBackedBuffer(randomAccessFile, null, bytesWritten, metadata, 0);
    }

    /**
     * Creates a new buffer backed by the file {@code file}. Populates the
     * buffer from {@code upstream} if the buffer is not completely read.
     */
    public static FileBackedBuffer create(File file, okio.Source upstream, ByteString metadata,
                                          long maxCacheSize) throws IOException 
    {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file,
                XorCodec.xorToString((new byte[]{}), ""));
        FileBackedBuffer result = new FileBackedBuffer(randomAccessFile, upstream, 0, metadata,
                maxCacheSize);

        // Immediately clobber any existing files.
        randomAccessFile.setLength(0);

        result.writeHeader(emptyBuffer, -1, -1);

        return result;
    }

    private void writeHeader(ByteString magic, long bytesWritten, long metadataLength)
            throws IOException 
    {
        Buffer headerBuffer = new Buffer();
        headerBuffer.write(magic);
        headerBuffer.writeLong(bytesWritten);
        headerBuffer.writeLong(metadataLength);
        if (headerBuffer.size() != HEADER_SIZE) throw new IllegalArgumentException();
        new ChannelCopier(file.getChannel()).writeFrom(0, headerBuffer, HEADER_SIZE);
    }

    /**
     * A source that is carefully optimized to minimize redundant I/O and written
     * data. In particular, in we've got three copies of bytes: the upstream
     * source, the cache, and the file. It shouldn't be possible to infinitely
     * cycle data from one copy to the next.
     * <p>
     * Most of the complexity in this class comes from deferring reads until the
     * end. We need to do minimal work when holding the lock, so the actual
     * read() implementation is deferred until it's outside of the lock.
     */
    class Source implements okio.Source 
    {
        private long position;

        private final Timeout timeout = new Timeout();

        private ChannelCopier copier = new ChannelCopier(file.getChannel());

        /**
         * Attempt to read from the cache or the file. If we need to read from
         * upstream, that's deferred until the lock is released.
         */
        @Override
        public long read(Buffer sink, long byteCount) throws IOException 
        {
            if (copier == null) throw new IllegalStateException(XorCodec.xorToString((new byte[]{}), ""));

            int mode;
            long filePosition;

            synchronized (FileBackedBuffer.this) 
            {
                while (true) 
                {
                    // Compute the buffer's available bytes.
                    filePosition = bytesWritten;
                    long cacheB = filePosition - cache.size();

                    // If there are no bytes left, try to claim the write lock.
                    if (this.position == filePosition) 
                    {
                        if (finished) return -1; // No more bytes to read!

                        if (writer == null) 
                        {
                            writer = Thread.currentThread();
                            mode = STATE_ACQUIRED;
                            break;
                        } else 
                        {
                            timeout.waitUntilNotified(FileBackedBuffer.this);
                            continue;
                        }
                    }

                    // Bytes are available. If we've already written these bytes
                    // to the file we can re-read them.
                    if (this.position < cacheB) 
                    {
                        mode = STATE_READ_FILE;
                        break;
                    }

                    // read from cache
                    long bytesToRead = Math.min(byteCount, filePosition - this.position);
                    cache.copyTo(sink, this.position - cacheB, bytesToRead);
                    this.position += bytesToRead;
                    return bytesToRead;
                }
            }

            if (mode == STATE_READ_FILE) 
            {
                long bytesToRead = Math.min(byteCount, filePosition - this.position);
                copier.readTo(this.position + HEADER_SIZE, sink, bytesToRead);
                this.position += bytesToRead;
                return bytesToRead;
            }

            try 
            {
                // read from upstream
                long upstreamBytesRead = upstream.read(readBuffer, maxCacheSize);
                if (upstreamBytesRead == -1) 
                {
                    commit(filePosition);
                    return -1;
                }
                long bytesToRead = Math.min(upstreamBytesRead, byteCount);
                readBuffer.copyTo(sink, 0, bytesToRead);
                this.position += bytesToRead;

                // Save a copy of what we read into our file.
                copier.writeFrom(filePosition + HEADER_SIZE, readBuffer.clone(), upstreamBytesRead);

                synchronized (FileBackedBuffer.this) 
                {
                    // Save a copy of what we read into our cache.
                    cache.write(readBuffer, upstreamBytesRead);

                    // Drop data that we no longer need in the cache.
                    if (cache.size() > maxCacheSize) 
                    {
                        cache.skip(cache.size() - maxCacheSize);
                    }

                    // Publish the new bytes to the Source instances in other
                    // threads.
                    bytesWritten += upstreamBytesRead;
                }

                return bytesToRead;
            } 
            finally 
            {
                synchronized (FileBackedBuffer.this) 
                {
                    writer = null;
                    FileBackedBuffer.this.notifyAll();
                }
            }
        }

        @Override
        public void close() throws IOException 
        {
            if (copier == null) return; // Already closed.

            RandomAccessFile fileToClose = null;
            copier = null;
            synchronized (FileBackedBuffer.this) 
            {
                readers--;
                if (readers == 0) 
                {
                    fileToClose = file;
                    file = null;
                }
            }

            if (fileToClose != null) 
            {
                Closeables.closeQuietly(fileToClose);
            }
        }

        @Override
        public Timeout timeout() 
        {
            return timeout;
        }
    }
}
