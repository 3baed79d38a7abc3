package se.tormevik.washington.net;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class NtpClient
{
    /**
     * This is the log tag, though this class never logs with it.
     */
    private static final String TAG = "SntpClient";

    // total length of NTP message
    private static final int NTP_PACKET_SIZE = 48;

    // standard UDP port for NTP server
    private static final int NTP_PORT = 123;

    // mode is bits 0-2
    private static final int NTP_MODE_CLIENT = 3;

    // version is bits 3-5
    private static final int NTP_VERSION = 3;

    // Number of seconds between Jan 1, 1900 to Jan 1, 1970
    // 70 years plus 17 leap days
    private static final long NTP_EPOCH_OFFSET = (70L * 365L + 17L) * 24L * 60L * 60L;

    // location of the server's reference timestamp in the ntp response record
    private static final int OFFSET_REFERENCE_TIME = 4 * Integer.SIZE / Byte.SIZE;

    // location of the client's request timestamp in the ntp response record
    private static final int OFFSET_ORIGINATE_TIME = 6 * Integer.SIZE / Byte.SIZE;

    // location of the server's receipt timestamp in the ntp response record
    private static final int OFFSET_RECEIVE_TIME = 8 * Integer.SIZE / Byte.SIZE;

    // location of the server's response timestamp in the ntp response record
    private static final int OFFSET_TRANSMIT_TIME = 10 * Integer.SIZE / Byte.SIZE;

    // instant of receepte of response
    private long responseTicks;

    // round trip delay
    private long roundTripDelay;

    // local time at receipt of the response, corrected by the clock offset
    private long clockOffset;

    /**
     * Despite the getter's name, this is the corrected absolute time in milliseconds at the moment
     * of response (responseTime plus the offset), not the bare offset.
     */
    public long getClockOffset()
    {
        return clockOffset;
    }

    public long getResponseTicks()
    {
        return responseTicks;
    }

    public long getRoundTripDelay()
    {
        return roundTripDelay;
    }

    // read the 32 bit unsigned number from offset in buffer byte array
    // since java doesn't have unsigned data types, the 32 bit unsigned values are returned as 64 bit signed values (long)
    private long readUnsignedInt( byte[] buffer, int offset )
    {
        // Callers must leave at least 4 bytes from offset; a shorter buffer throws
        // ArrayIndexOutOfBoundsException.
        byte b0 = buffer[offset];
        byte b1 = buffer[offset+1];
        byte b2 = buffer[offset+2];
        byte b3 = buffer[offset+3];

        // convert signed bytes to unsigned values
        int i0 = ((b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0);
        // This is the same as b & 0xFF. For example, byte -1 becomes 255.
        int i1 = ((b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1);
        int i2 = ((b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2);
        int i3 = ((b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3);

        // Example: bytes 0x80 00 00 01 give 2147483649, which still fits because the result is a
        // long.
        return (long)i0 << (3 * Byte.SIZE) | (long)i1 << (2 * Byte.SIZE) | (long)i2 << (1 * Byte.SIZE) | (long)i3;
    }

    /**
     * Reads the NTP time stamp from the given offset on the buffer and returns
     * it as a system time (milliseconds since January 1, 1970).
     */
    private long readTimestamp( byte[] buffer, int offset )
    {
        long seconds = readUnsignedInt(buffer, offset);
        long fraction = readUnsignedInt(buffer, offset + 4);
        // Example: 0x80000000 fraction gives 500 ms. Integer division truncates to whole
        // milliseconds.
        return ((seconds - NTP_EPOCH_OFFSET) * 1000) + ((fraction * 1000L) / 0x100000000L);
    }

    /**
     * Writes system time (milliseconds since January 1, 1970) as an NTP time stamp
     * at the given offset in the buffer.
     */
    private void writeTimestamp( byte[] buffer, int offset, long timestamp )
    {
        long seconds = timestamp / 1000;
        // Example: for 1500 ms the fraction is 500*2^32/1000 = 2147483648 (0x80000000).
        long fraction = ((timestamp - seconds * 1000) * 0x100000000L) / 1000;

        // NTP seconds count from Jan 1, 1900
        seconds += NTP_EPOCH_OFFSET;

        // write seconds in big endian format
        buffer[offset++] = (byte)(seconds >> (3 * Byte.SIZE));
        buffer[offset++] = (byte)(seconds >> (2 * Byte.SIZE));
        buffer[offset++] = (byte)(seconds >> (1 * Byte.SIZE));
        buffer[offset++] = (byte)(seconds >> (0 * Byte.SIZE));

        // write fraction in big endian format
        buffer[offset++] = (byte)(fraction >> (3 * Byte.SIZE));
        buffer[offset++] = (byte)(fraction >> (2 * Byte.SIZE));
        // Only the top three fraction bytes are kept. The last byte is replaced below, which
        // affects only sub-microsecond precision.
        buffer[offset++] = (byte)(fraction >> (1 * Byte.SIZE));

        // low order bits should be random data
        buffer[offset++] = (byte)(Math.random() * 0xFF);
    }

    /**
     * Sends an NTP request to the given host and processes the response.
     *  @param ntpHost
     *            host name of the server.
     * @param timeout
     *            socket timeout in milliseconds.
     */
    public boolean requestTime( String ntpHost, int timeout )
    {
        DatagramSocket socket = null;
        try
        {
            socket = new DatagramSocket();
            // Makes receive throw after the timeout. The catch below then turns that into a false
            // return.
            socket.setSoTimeout(timeout);

            InetAddress address = InetAddress.getByName(ntpHost);

            // build NTP request
            byte[] buffer = new byte[NTP_PACKET_SIZE];
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);

            byte leap = 0; // leap second (not used)
            // With leap 0, version 3 and mode 3, this first byte is 0x1B.
            buffer[0] = (byte)((leap << 6) + (NTP_VERSION << 3) + NTP_MODE_CLIENT);

            // get current time and write it to the request packet
            long requestTime = System.currentTimeMillis();
            // Uses a monotonic clock, so the round trip is not distorted if the wall clock changes
            // during the request.
            long requestTicks = SystemClock.elapsedRealtime();
            writeTimestamp(buffer, OFFSET_TRANSMIT_TIME, requestTime);

            socket.send(request);

            // read the response
            DatagramPacket response = new DatagramPacket(buffer, buffer.length);
            socket.receive(response);
            long responseTicks = SystemClock.elapsedRealtime();
            // Derived from the monotonic elapsed time rather than a second wall-clock read.
            long responseTime = requestTime + (responseTicks - requestTicks);

            // extract the results
            long originateTime = readTimestamp(buffer, OFFSET_ORIGINATE_TIME);
            long receiveTime = readTimestamp(buffer, OFFSET_RECEIVE_TIME);
            long transmitTime = readTimestamp(buffer, OFFSET_TRANSMIT_TIME);

            // Standard NTP offset: ((t2-t1)+(t3-t4))/2. Example: t1=0, t2=110, t3=112, t4=20 gives
            // 101 ms.
            long clockOffset = ((receiveTime - originateTime) + (transmitTime - responseTime)) / 2;
            // With the same numbers, the delay is 20-2 = 18 ms, excluding the server's processing
            // time.
            long roundTripDelay = responseTicks - requestTicks - (transmitTime - receiveTime);

            this.responseTicks = responseTicks;
            // This stores absolute server-corrected time at the response, not the offset.
            // Consumers pair it with responseTicks.
            this.clockOffset = responseTime + clockOffset;
            this.roundTripDelay = roundTripDelay;
        }
        catch (Exception e)
        {
            // Any failure, including a timeout or an unknown host, leaves the earlier fields
            // untouched.
            return false;
        }
        finally
        {
            if (socket != null)
                socket.close();
        }

        return true;
    }
}
