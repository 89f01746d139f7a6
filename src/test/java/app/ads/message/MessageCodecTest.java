package app.ads.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageCodecTest {

    @Test
    public void packetRoundTrip() {
        byte[] body = new byte[70000];
        body[69999] = 7;

        MessagePacker.Packet packet = MessagePacker.unpack(MessagePacker.pack(MessagePacker.PACKET_TYPE_FOUR, body));

        assertEquals(MessagePacker.PACKET_TYPE_FOUR, packet.getType());
        assertArrayEquals(body, packet.getPayload());
    }

    @Test
    public void messageRoundTripWithRouteText() throws Exception {
        byte[] payload = {1, 2, 3};

        MessageCodec.Message message = MessageCodec.decode(
                MessageCodec.encode(300, 0, MessageCodec.ENCODING_NONE, "chat.send \u00e9\u4e2d\uD83D\uDE00", payload));

        assertEquals(300, message.getVersion());
        assertEquals(0, message.getType());
        assertEquals(MessageCodec.ENCODING_NONE, message.getFlags());
        assertEquals("chat.send \u00e9\u4e2d\uD83D\uDE00", message.getText());
        assertArrayEquals(payload, message.getPayload());
    }

    @Test
    public void messageRoundTripWithRouteCode() throws Exception {
        MessageCodec.Message message = MessageCodec.decode(
                MessageCodec.encode(0, 3, MessageCodec.FLAG_ONE, "300", new byte[]{9}));

        assertEquals(3, message.getType());
        assertEquals(MessageCodec.FLAG_ONE, message.getFlags());
        assertEquals("300", message.getText());
        assertArrayEquals(new byte[]{9}, message.getPayload());
    }
}
