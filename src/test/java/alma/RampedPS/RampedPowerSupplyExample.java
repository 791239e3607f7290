/*
 * Sets up a RampedPowerSupply servant on one ORB, exports its reference as a string and parses
 * that string on a second ORB, then drives each operation the servant implements through the
 * resulting stub and prints what comes back. The servant records the last command it receives in
 * plain fields, which the test in the same package reads directly after each call. The property
 * and characteristic-set references are made in the constructor, before the servant is activated
 * with _this, so construction has to come first.
 */
package alma.RampedPS;

import alma.ACS.*;

import java.util.*;

import org.omg.CORBA.*;
import org.omg.CosPropertyService.*;
import org.omg.PortableServer.*;

/** Example: a caller's servant, served by one ORB and called through the stub from another. */
public class RampedPowerSupplyExample
{
	/** The caller's part: keeps what its last command received and answers reads from its own state. */
	static class Supply extends RampedPowerSupplyPOA
	{
		/**
		 * Last command received: each call to command overwrites these three fields, so only the
		 * most recent command is kept.
		 */
		String operation;
		int steps;
		CBDescIn desc;
		/**
		 * A TreeMap keeps its keys sorted, so find_characteristic returns its matches in
		 * alphabetical order.
		 */
		final Map<String,Double> characteristics = new TreeMap<>();
		final ROlong rampingStep;
		final RWdouble current;
		final ROdouble readback;
		final ROpattern status;
		final RWstring rampingStatus;
		final PropertySet all;

		Supply(ORB server) throws Exception
		{
			POA poa = POAHelper.narrow(server.resolve_initial_references("RootPOA"));
			// The manager must be active or this POA does not dispatch requests; _this(server)
			// later activates the servant in this same root POA.
			poa.the_POAManager().activate();
			characteristics.put("min_current", 0.0);
			characteristics.put("max_current", 10.0);
			// These references are built from repository ids alone, with no servant activated
			// behind them; unchecked_narrow skips the remote type check, and the accessors below
			// only hand the references out.
			rampingStep = ROlongHelper.unchecked_narrow(poa.create_reference(ROlongHelper.id()));
			current = RWdoubleHelper.unchecked_narrow(poa.create_reference(RWdoubleHelper.id()));
			readback = ROdoubleHelper.unchecked_narrow(poa.create_reference(ROdoubleHelper.id()));
			status = ROpatternHelper.unchecked_narrow(poa.create_reference(ROpatternHelper.id()));
			rampingStatus = RWstringHelper.unchecked_narrow(poa.create_reference(RWstringHelper.id()));
			all = PropertySetHelper.unchecked_narrow(poa.create_reference(PropertySetHelper.id()));
		}

		/**
		 * steps is 0 for every command except startRamping; desc must be non-null because its
		 * requestId is printed.
		 */
		private void command(String operation, int steps, CBDescIn desc)
		{
			this.operation = operation;
			this.steps = steps;
			this.desc = desc;
			System.out.println(operation + " received: steps " + steps + ", request " + desc.requestId);
		}

		public void on(CBvoid cb, CBDescIn desc) { command("on", 0, desc); }
		public void off(CBvoid cb, CBDescIn desc) { command("off", 0, desc); }
		public void reset(CBvoid cb, CBDescIn desc) { command("reset", 0, desc); }
		public void startRamping(int steps, CBvoid cb, CBDescIn desc) { command("startRamping", steps, desc); }
		public void stopRamping(CBvoid cb, CBDescIn desc) { command("stopRamping", 0, desc); }
		public ROlong rampingStep() { return rampingStep; }
		public RWdouble current() { return current; }
		public ROdouble readback() { return readback; }
		public ROpattern status() { return status; }
		public RWstring rampingStatus() { return rampingStatus; }
		public PropertySet get_all_characteristics() { return all; }
		public String name() { return "ramped-ps-1"; }
		public ComponentStates componentState() { return ComponentStates.RUNNING; }
		/**
		 * _this() needs no ORB argument here because the servant is already active when a request
		 * reaches it; the name matches name().
		 */
		public CharacteristicComponentDesc descriptor() { return new CharacteristicComponentDesc(_this(), name()); }

		public String[] find_characteristic(String text)
		{
			// Substring match over the keys: "max" yields {"max_current"}, and an empty string
			// matches both keys.
			return characteristics.keySet().stream().filter(name -> name.contains(text)).toArray(String[]::new);
		}

		public Any get_characteristic_by_name(String name) throws NoSuchCharacteristic
		{
			if (!characteristics.containsKey(name))
				throw new NoSuchCharacteristic(name);
			// The Any comes from the ORB serving this servant; for "max_current" it carries 10.0.
			Any any = _orb().create_any();
			any.insert_double(characteristics.get(name));
			return any;
		}
	}

	/** An ORB that listens and writes its IORs on loopback only. */
	static ORB orb()
	{
		// A new Properties object on each call, so each ORB gets its own settings; no command-line
		// arguments are passed.
		Properties props = new Properties();
		props.setProperty("OAIAddr", "127.0.0.1");
		return ORB.init(new String[0], props);
	}

	public static void main(String[] args) throws Exception
	{
		ORB server = orb(), client = orb();
		Supply supply = new Supply(server);
		// The client knows the servant only through the stringified IOR, so calls go through the
		// client ORB's stub and the server's skeleton.
		RampedPowerSupply ps = RampedPowerSupplyHelper.narrow(client.string_to_object(server.object_to_string(supply._this(server))));
		ps.on(null, new CBDescIn(1));
		ps.off(null, new CBDescIn(2));
		ps.reset(null, new CBDescIn(3));
		ps.startRamping(25, null, new CBDescIn(4));
		ps.stopRamping(null, new CBDescIn(5));
		CharacteristicComponentDesc desc = ps.descriptor();
		System.out.println("rampingStep " + ps.rampingStep() + "\ncurrent " + ps.current() + "\nreadback " + ps.readback()
			+ "\nstatus " + ps.status() + "\nrampingStatus " + ps.rampingStatus() + "\nname " + ps.name()
			+ "\ncomponentState " + ps.componentState().value() + "\ndescriptor " + desc.name + " " + desc.component
			+ "\nfind_characteristic " + Arrays.toString(ps.find_characteristic("max"))
			+ "\nget_characteristic_by_name " + ps.get_characteristic_by_name("max_current").extract_double()
			+ "\nget_all_characteristics " + ps.get_all_characteristics());
		// An unknown name makes the servant throw NoSuchCharacteristic, which reaches the caller
		// carrying the requested name.
		try
		{
			ps.get_characteristic_by_name("voltage");
		}
		catch (NoSuchCharacteristic e)
		{
			System.out.println("get_characteristic_by_name NoSuchCharacteristic " + e.name);
		}
		// shutdown(true) waits for pending requests to complete; the client ORB is shut down
		// before the server ORB.
		client.shutdown(true);
		server.shutdown(true);
	}
}
