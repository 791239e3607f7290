/*
 * JUnit checks that each operation of the servant in RampedPowerSupplyExample reaches it through a
 * second ORB. Both ORBs are created when the class loads, one servant is connected before all
 * tests and both ORBs are shut down after them, so every test shares that servant and its
 * last-command fields. Operations that have no stub method are sent by dynamic invocation.
 */
package alma.RampedPS;

import static org.junit.Assert.*;

import static alma.RampedPS.RampedPowerSupplyExample.orb;

import alma.ACS.*;
import alma.RampedPS.RampedPowerSupplyExample.Supply;

import org.junit.*;
import org.omg.CORBA.*;
import org.omg.CORBA.portable.ObjectImpl;

/** Each job of the skeleton, through the example's servant and a client ORB. */
public class RampedPowerSupplyTest
{
	static ORB server = orb(), client = orb();
	static Supply supply;
	static RampedPowerSupply ps;

	@BeforeClass public static void connect() throws Exception
	{
		supply = new Supply(server);
		ps = RampedPowerSupplyHelper.narrow(client.string_to_object(server.object_to_string(supply._this(server))));
	}

	@AfterClass public static void shutdown()
	{
		client.shutdown(true);
		server.shutdown(true);
	}

	/**
	 * Reads the servant's fields in-process, so it is only meaningful straight after a command;
	 * any later command overwrites them.
	 */
	private static void assertReceived(String operation, int request)
	{
		assertEquals(operation, supply.operation);
		assertEquals(request, supply.desc.requestId);
	}

	@Test public void powerCommandsReachTheServant()
	{
		ps.on(null, new CBDescIn(1));
		assertReceived("on", 1);
		ps.off(null, new CBDescIn(2));
		assertReceived("off", 2);
		ps.reset(null, new CBDescIn(3));
		assertReceived("reset", 3);
	}

	@Test public void rampingHandsStepsAndDescriptorThrough()
	{
		ps.startRamping(25, null, new CBDescIn(4));
		assertReceived("startRamping", 4);
		assertEquals(25, supply.steps);
		ps.stopRamping(null, new CBDescIn(5));
		assertReceived("stopRamping", 5);
	}

	@Test public void propertiesReplyWithTheServantsReferences()
	{
		// Each property accessor must return a reference equivalent to the one the servant
		// created, after the round trip through both ORBs.
		assertTrue(ps.rampingStep()._is_equivalent(supply.rampingStep));
		assertTrue(ps.current()._is_equivalent(supply.current));
		assertTrue(ps.readback()._is_equivalent(supply.readback));
		assertTrue(ps.status()._is_equivalent(supply.status));
		assertTrue(ps.rampingStatus()._is_equivalent(supply.rampingStatus));
	}

	@Test public void identityAndState()
	{
		assertEquals("ramped-ps-1", ps.name());
		assertEquals(ComponentStates.RUNNING, ps.componentState());
		CharacteristicComponentDesc desc = ps.descriptor();
		// The descriptor's component is the servant's own reference, so it must match the one the
		// client holds.
		assertTrue(desc.component._is_equivalent(ps));
		assertEquals("ramped-ps-1", desc.name);
	}

	@Test public void characteristics() throws Exception
	{
		// Only one key contains "max"; "voltage" is not a key, so the exception must carry that
		// name.
		assertArrayEquals(new String[] {"max_current"}, ps.find_characteristic("max"));
		assertEquals(10.0, ps.get_characteristic_by_name("max_current").extract_double(), 0);
		assertEquals("voltage", assertThrows(NoSuchCharacteristic.class, () -> ps.get_characteristic_by_name("voltage")).name);
		assertTrue(ps.get_all_characteristics()._is_equivalent(supply.all));
	}

	@Test public void unknownOperationFailsWithBadOperation()
	{
		// The skeleton must reject "calibrate"; the test reads the resulting exception from the
		// request's environment and requires its message to name the operation.
		Request request = ps._request("calibrate");
		request.invoke();
		Exception e = request.env().exception();
		assertTrue(String.valueOf(e), e instanceof BAD_OPERATION && e.getMessage().contains("calibrate"));
	}

	@Test public void typeChecks()
	{
		assertTrue(supply._this(server)._is_equivalent(ps));
		// Every repository id the stub reports must be accepted by the servant's _is_a, while the
		// unrelated CBvoid id must be refused.
		for (String id : ((ObjectImpl) ps)._ids())
			assertTrue(id, isA(id));
		assertFalse(isA(CBvoidHelper.id()));
	}

	private static boolean isA(String id)
	{
		// _is_a is built by hand: the string in-argument and the boolean return type are set
		// before invoke so the reply decodes as a boolean.
		Request request = ps._request("_is_a");
		request.add_in_arg().insert_string(id);
		request.set_return_type(client.get_primitive_tc(TCKind.tk_boolean));
		request.invoke();
		return request.return_value().extract_boolean();
	}
}
