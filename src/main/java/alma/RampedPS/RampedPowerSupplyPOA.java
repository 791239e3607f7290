/*
 * CORBA server-side skeleton for the ramped power supply interface: a subclass implements the
 * operations, and the ORB sends each incoming request to _invoke. _invoke looks up the operation
 * name in a static table built once when the class loads, reads the arguments from the request
 * stream, creates the reply stream, calls the abstract operation and writes any return value.
 * Attribute reads arrive as "_get_" names and carry no arguments. _all_interfaces reports the
 * repository IDs this servant answers to.
 */
package alma.RampedPS;

import alma.ACS.CBDescIn;
import alma.ACS.CBDescInHelper;
import alma.ACS.CBvoid;
import alma.ACS.CBvoidHelper;
import alma.ACS.CharacteristicComponentDescHelper;
import alma.ACS.ComponentStatesHelper;
import alma.ACS.NoSuchCharacteristic;
import alma.ACS.NoSuchCharacteristicHelper;
import alma.ACS.ROdoubleHelper;
import alma.ACS.ROlongHelper;
import alma.ACS.ROpatternHelper;
import alma.ACS.RWdoubleHelper;
import alma.ACS.RWstringHelper;
import alma.ACS.stringSeqHelper;

import java.util.HashMap;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.InvokeHandler;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CosPropertyService.PropertySetHelper;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

public abstract class RampedPowerSupplyPOA extends Servant
	implements InvokeHandler, RampedPowerSupplyOperations
{
	// Method IDs for operations dispatch
	private static final HashMap<String,Integer> m_opsHash = new HashMap<String,Integer>();
	/**
	 * The integers are only switch keys: each must equal a case label in _invoke, so a new
	 * operation needs both a table entry and a matching case.
	 */
	static 
	{
		m_opsHash.put ( "on", 0);
		m_opsHash.put ( "_get_rampingStep", 1);
		m_opsHash.put ( "reset", 2);
		m_opsHash.put ( "_get_name", 3);
		m_opsHash.put ( "descriptor", 4);
		m_opsHash.put ( "startRamping", 5);
		m_opsHash.put ( "get_all_characteristics", 6);
		m_opsHash.put ( "_get_componentState", 7);
		m_opsHash.put ( "_get_readback", 8);
		m_opsHash.put ( "off", 9);
		m_opsHash.put ( "_get_status", 10);
		m_opsHash.put ( "_get_current", 11);
		m_opsHash.put ( "stopRamping", 12);
		m_opsHash.put ( "_get_rampingStatus", 13);
		m_opsHash.put ( "find_characteristic", 14);
		m_opsHash.put ( "get_characteristic_by_name", 15);
	}
	/**
	 * Most derived interface first, then the interfaces it inherits; CORBA type checks such as
	 * _is_a compare requested IDs against this list.
	 */
	private String[] ids = {"IDL:alma/RampedPS/RampedPowerSupply:1.0", "IDL:alma/PS/PowerSupply:1.0", "IDL:alma/ACS/CharacteristicModel:1.0", "IDL:alma/ACS/CharacteristicComponent:1.0", "IDL:alma/ACS/ACSComponent:1.0"};

	/**
	 * _this_object() needs the servant to already be associated with an ORB or POA; narrow turns
	 * the generic reference into the typed stub.
	 */
	public RampedPowerSupply _this()
	{
		return RampedPowerSupplyHelper.narrow(_this_object());
	}

	/**
	 * With an ORB given, the servant can be activated implicitly on that ORB's root POA before the
	 * reference is narrowed.
	 */
	public RampedPowerSupply _this(ORB orb)
	{
		return RampedPowerSupplyHelper.narrow(_this_object(orb));
	}

	public OutputStream _invoke(String method, InputStream _input, ResponseHandler handler) throws SystemException
	{
		final Integer opsIndex = m_opsHash.get(method);
		OutputStream _out = null;
		if (null == opsIndex)
		{
			// An unknown name is rejected before anything is read from the input stream.
			throw new BAD_OPERATION(method + " not found");
		}
		switch(opsIndex.intValue())
		{
			case 0: // on
			{
				// Arguments must be read in IDL parameter order, because the stream has no field
				// names; a callback is followed by its descriptor.
				CBvoid _arg0 = CBvoidHelper.read(_input);
				CBDescIn _arg1 = CBDescInHelper.read(_input);
				_out = handler.createReply();
				on(_arg0, _arg1);
				break;
			}

			case 1: // rampingStep
			{

				_out = handler.createReply();
				ROlongHelper.write(_out,rampingStep());
				break;
			}

			case 2: // reset
			{
				CBvoid _arg0 = CBvoidHelper.read(_input);
				CBDescIn _arg1 = CBDescInHelper.read(_input);
				_out = handler.createReply();
				reset(_arg0, _arg1);
				break;
			}

			case 3: // name
			{

				_out = handler.createReply();
				_out.write_string(name());
				break;
			}

			case 4: // descriptor
			{

				_out = handler.createReply();
				CharacteristicComponentDescHelper.write(_out,descriptor());
				break;
			}

			case 5: // startRamping
			{
				// IDL long is 32 bits, so the ramp target is read into a Java int before the
				// callback pair.
				int _arg0 = _input.read_long();
				CBvoid _arg1 = CBvoidHelper.read(_input);
				CBDescIn _arg2 = CBDescInHelper.read(_input);
				_out = handler.createReply();
				startRamping(_arg0, _arg1, _arg2);
				break;
			}

			case 6: // get_all_characteristics
			{

				_out = handler.createReply();
				PropertySetHelper.write(_out,get_all_characteristics());
				break;
			}

			case 7: // componentState
			{

				_out = handler.createReply();
				ComponentStatesHelper.write(_out,componentState());
				break;
			}

			case 8: // readback
			{

				_out = handler.createReply();
				ROdoubleHelper.write(_out,readback());
				break;
			}

			case 9: // off
			{
				CBvoid _arg0 = CBvoidHelper.read(_input);
				CBDescIn _arg1 = CBDescInHelper.read(_input);
				_out = handler.createReply();
				off(_arg0, _arg1);
				break;
			}

			case 10: // status
			{

				_out = handler.createReply();
				ROpatternHelper.write(_out,status());
				break;
			}

			case 11: // current
			{

				_out = handler.createReply();
				RWdoubleHelper.write(_out,current());
				break;
			}

			case 12: // stopRamping
			{
				CBvoid _arg0 = CBvoidHelper.read(_input);
				CBDescIn _arg1 = CBDescInHelper.read(_input);
				_out = handler.createReply();
				stopRamping(_arg0, _arg1);
				break;
			}

			case 13: // rampingStatus
			{

				_out = handler.createReply();
				RWstringHelper.write(_out,rampingStatus());
				break;
			}

			case 14: // find_characteristic
			{
				String _arg0 = _input.read_string();
				_out = handler.createReply();
				stringSeqHelper.write(_out,find_characteristic(_arg0));
				break;
			}

			case 15: // get_characteristic_by_name
			{
				// Only this operation declares a user exception, so it alone builds an exception
				// reply.
				try
				{
				String _arg0 = _input.read_string();
				_out = handler.createReply();
				_out.write_any(get_characteristic_by_name(_arg0));
				break;
				}
				catch(NoSuchCharacteristic _ex0)
				{
					// The normal reply stream is replaced, so the client receives
					// NoSuchCharacteristic instead of a result; other runtime exceptions go to the
					// ORB uncaught.
					_out = handler.createExceptionReply();
					NoSuchCharacteristicHelper.write(_out,_ex0);
					break;
				}
			}

		}
		// Every index in the table sets _out, so a name that passes the lookup never returns null.
		return _out;
	}

	/**
	 * Both arguments are ignored, and every call returns the same array instance.
	 */
	public String[] _all_interfaces(POA poa, byte[] obj_id)
	{
		return ids;
	}

}
