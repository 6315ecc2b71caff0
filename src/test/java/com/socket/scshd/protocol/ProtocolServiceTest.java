/*
 * Exercises SCSProtocolService against the host that standIn runs on a local port. The tests cover
 * a refused login, a lamp command over the LAN, decoding of the defence-area answer, a timeout
 * when the host stops answering, and falling back to the domain link. Connection state is read
 * back per host through getConnectionInfo. What the host received is read with waitForCommand.
 */
package com.socket.scshd.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.socket.scshd.AppTestCase;
import com.socket.scshd.R;
import com.socket.scshd.exception.WaitDataTimeoutException;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Host;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

import standin.HostStandIn;

public class ProtocolServiceTest extends AppTestCase {
    /**
     * This field and the later getInstance() calls are the same singleton, so connection state set
     * by a command is visible through either.
     */
    private final ISCSProtocolService service = SCSProtocolService.getInstance();

    @Test
    public void aWrongPasswordIsRefused() {
        Host host = addHost();
        host.setPassword("000000");
        try {
            // A refused login surfaces as an IOException and a toast that names the host, and the
            // host stays unconnected.
            service.connectToHost(host);
            fail("the host let a wrong password in");
        } catch (IOException e) {
            waitForToast(string(R.string.wrong_host_pwd, host.getHostName()));
        }
        assertFalse(SCSProtocolService.getInstance().getConnectionInfo(host).isConnected());
    }

    @Test
    public void aLampCommandReachesTheHostOverTheLan() throws IOException {
        Host host = addHost();
        CommandOutputParam output = new CommandOutputParam();
        // No connectToHost is called first: the command links on its own, over the LAN, which the
        // output reports as connection type 0.
        service.execLampCommand(host, 7, 1, output);
        assertEquals("lamp key=7 status=1", waitForCommand("lamp"));
        assertEquals(0, output.getConnectionType());
        assertTrue(SCSProtocolService.getInstance().getConnectionInfo(host).isConnected());
    }

    @Test
    public void theDefenceAreasQueryIsDecoded() throws IOException {
        // The decoded list follows the host's answer in order, so index 0 is area 1 and index 1 is
        // area 2.
        List<DefenceArea> areas = service.execDefenceAreasQueryCommand(addHost(), 5000, null);
        assertEquals(8, areas.size());
        assertEquals(1, areas.get(0).getAreaID());
        assertEquals(1, areas.get(0).getAreaStatus());
        assertEquals("防区2", areas.get(1).getAreaName());
        assertEquals(0, areas.get(1).getAreaStatus());
    }

    @Test
    public void anUnansweredCommandTimesOut() throws IOException {
        Host host = addHost();
        service.connectToHost(host);
        // The link is made before answering is switched off, so only the clear-alarm reply is
        // missing. The command must still reach the host, and the call must throw after the 300
        // wait.
        standIn.answering = false;
        try {
            service.execClearAlarmCommand(host, 300, null);
            fail("no timeout");
        } catch (WaitDataTimeoutException e) {
            assertEquals("clear alarm", waitForCommand("clear alarm"));
        }
    }

    @Test
    public void theDomainLinkIsUsedWhenTheLanLinkFails() throws IOException {
        Host host = addHost();
        // Port 1 makes the LAN link fail, and the domain address points back at standIn's port.
        // Connection type 1 marks the domain link in both the output and the stored connection
        // info.
        host.setIpPort(1);
        host.setDomain("127.0.0.1");
        host.setDomainPort(standIn.port());
        CommandOutputParam output = new CommandOutputParam();
        service.execSocketCommand(host, 12, 0, output);
        assertEquals(1, output.getConnectionType());
        assertEquals("login control=12345678 link=domain ok", waitForCommand("login"));
        assertEquals(1, SCSProtocolService.getInstance().getConnectionInfo(host).getConnectionType());
    }

    @Test
    public void aHostTheDomainLinkReportsAbsentIsNotLinked() throws IOException {
        // A second HostStandIn is created with UID A1000000 and serves as the domain link. The
        // host asks for UID A1999999, so the link must report it absent and the login fails with
        // the host-not-online toast.
        HostStandIn relay = new HostStandIn(0, HOST_PWD, "A1000000");
        relay.start(false);
        Host host = addHost();
        host.setIpPort(1);
        host.setDomain("127.0.0.1");
        host.setDomainPort(relay.port());
        host.setUid("A1999999");
        try {
            service.connectToHost(host);
            fail("linked to an absent host");
        } catch (IOException e) {
            waitForToast(string(R.string.host_not_online, host.getHostName()));
        } finally {
            // The relay is stopped in finally so it does not outlive a failing test.
            relay.stop();
        }
    }
}
