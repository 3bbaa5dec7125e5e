/*
 * Assembles an ISO 7816-3 answer-to-reset byte string from optional settings made through chained
 * setter calls. Each setter validates its input and stores it in a nullable field, and nothing is
 * encoded until toByteArray turns the set fields into TS, interface characters and historical
 * bytes through ATRStructure. Historical bytes are a category indicator, then each portion in the
 * order it was added, then a status indicator. CardCapabilities is one such portion that stays
 * live, so changes made to it after it was added still show in the next toByteArray.
 */
package com.cytador.simulation.iso7816;

import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;

public class ATRBuilder
{
	public enum Convention
	{
		/**
		 * TS is the initial character that fixes the bit convention, and DIRECT is the builder's
		 * default.
		 */
		DIRECT((byte) 0x3B),
		INVERSE((byte) 0x3F);

		private final byte ts;

		private Convention(byte ts)
		{
			this.ts = ts;
		}

		public byte getTS()
		{
			return ts;
		}
	}

	/**
	 * Each encoded value fills the high nibble of TA1 and each D value fills the low nibble, so
	 * F_512_5 with D_2 gives 0x92.
	 */
	public enum F
	{
		F_372_4(372, 4.0f, 0x00),
		F_372_5(372, 5.0f, 0x10),
		F_558_6(558, 6.0f, 0x20),
		F_744_8(744, 8.0f, 0x30),
		F_1116_12(1116, 12.0f, 0x40),
		F_1488_16(1488, 16.0f, 0x50),
		F_1860_20(1860, 20.0f, 0x60),
		F_512_5(512, 5.0f, 0x90),
		F_768_7_5(768, 7.5f, 0xA0),
		F_1024_10(1024, 10.0f, 0xB0),
		F_1536_15(1536, 15.0f, 0xC0),
		F_2048_20(2048, 20.0f, 0xD0);

		private final int fi;
		private final float fMax;
		private final int encodedValue;

		private F(int fi, float fMax, int encodedValue)
		{
			this.fi = fi;
			this.fMax = fMax;
			this.encodedValue = encodedValue;
		}

		int getEncodedValue()
		{
			return encodedValue;
		}

		int getFi()
		{
			return fi;
		}

		float getFMax()
		{
			return fMax;
		}
	}

	public enum D
	{
		D_1(1, 0x01),
		D_2(2, 0x02),
		D_4(4, 0x03),
		D_8(8, 0x04),
		D_16(16, 0x05),
		D_32(32, 0x06),
		D_64(64, 0x07),
		D_12(12, 0x08),
		D_20(20, 0x09);

		private final int di;
		private final int encodedValue;

		private D(int di, int encodedValue)
		{
			this.di = di;
			this.encodedValue = encodedValue;
		}

		int getEncodedValue()
		{
			return encodedValue;
		}

		int getDi()
		{
			return di;
		}
	}

	/**
	 * NegotiableMode, ClockRateParameterDefinition and the 0 to 15 protocol type are ORed into
	 * TA2, so NON_NEGOTIABLE, USE_IMPLICIT_F_D and T=1 give 0x91.
	 */
	public enum NegotiableMode
	{
		NEGOTIABLE(0x00),
		NON_NEGOTIABLE(0x80);

		private final int encodedValue;

		private NegotiableMode(int encodedValue)
		{
			this.encodedValue = encodedValue;
		}

		int getEncodedValue()
		{
			return encodedValue;
		}
	}

	public enum ClockRateParameterDefinition
	{
		USE_DEFINED_F_D(0x00),
		USE_IMPLICIT_F_D(0x10);

		private final int encodedValue;

		private ClockRateParameterDefinition(int encodedValue)
		{
			this.encodedValue = encodedValue;
		}

		int getEncodedValue()
		{
			return encodedValue;
		}
	}

	/**
	 * ClockStop fills the top two bits of TA3 and the chosen VoltageClass bits are ORed in below,
	 * so SUPPORTED_LOW_PREFERRED with A and B gives 0x43.
	 */
	public enum ClockStop
	{
		NOT_SUPPORTED(0x00),
		SUPPORTED_LOW_PREFERRED(0x40),
		SUPPORTED_HIGH_PREFERRED(0x80),
		SUPPORTED_NO_PREFERENCE(0xC0);

		private final int encodedValue;

		private ClockStop(int encodedValue)
		{
			this.encodedValue = encodedValue;
		}

		int getEncodedValue()
		{
			return encodedValue;
		}
	}

	public enum VoltageClass
	{
		A(0x01),
		B(0x02),
		C(0x04);

		private final int encodedValue;

		private VoltageClass(int encodedValue)
		{
			this.encodedValue = encodedValue;
		}

		int getEncodedValue()
		{
			return encodedValue;
		}
	}

	private Convention convention = Convention.DIRECT;
	/**
	 * A null field means the matching ATR byte is left out; f and d are only ever set together.
	 */
	private F f = null;
	private D d = null;
	private Integer extraGuardTime = null;
	private NegotiableMode negotiableMode = null;
	private ClockRateParameterDefinition clockRateParameterDefinition = null;
	private Integer specificModeTypeT = null;
	private Integer t0WaitingTimeInteger = null;
	private ClockStop clockStop = null;
	private Set<VoltageClass> voltageClasses = null;
	private Byte spuByte = null;
	/**
	 * 0x80 is the default category and counts as not set, so with no other historical content it
	 * produces no historical bytes.
	 */
	private int categoryIndicatorByte = 0x80;
	/**
	 * Portions are emitted in insertion order, so where the CardCapabilities portion lands depends
	 * on when getCardCapabilities is first called relative to addHistoricalBytes.
	 */
	private List<HistoricalBytePortion> historicalBytes = new LinkedList<ATRBuilder.HistoricalBytePortion>();
	private CardCapabilities cardCapabilities = null;
	private Byte lifeCycleStatusByte = null;
	private Short statusBytes = null;

	public ATRBuilder convention(Convention convention)
	{
		Preconditions.checkForNull("convention", convention);
		this.convention = convention;
		return this;
	}

	public ATRBuilder clockRateParameters(F f, D d)
	{
		Preconditions.checkForNull("f", f);
		Preconditions.checkForNull("d", d);
		this.f = f;
		this.d = d;
		return this;
	}

	public ATRBuilder extraGuardTime(int n)
	{
		Preconditions.checkRange("n", n, 0, 255);
		this.extraGuardTime = n;
		return this;
	}

	public ATRBuilder specificMode(NegotiableMode negotiableMode, ClockRateParameterDefinition clockRateParameterDefinition, int typeT)
	{
		Preconditions.checkForNull("negotiableMode", negotiableMode);
		Preconditions.checkForNull("clockRateParameterDefinition", clockRateParameterDefinition);
		Preconditions.checkRange("typeT", typeT, 0, 15);

		this.negotiableMode = negotiableMode;
		this.clockRateParameterDefinition = clockRateParameterDefinition;
		this.specificModeTypeT = typeT;
		return this;
	}

	public ATRBuilder t0WaitingTime(int t0WaitingTime)
	{
		Preconditions.checkRange("t0WaitingTime", t0WaitingTime, 1, 255);
		this.t0WaitingTimeInteger = t0WaitingTime;
		return this;
	}

	public ATRBuilder clockStopAndVoltageClass(ClockStop clockStop, VoltageClass... supportedClasses)
	{
		Preconditions.checkForNull("clockStop", clockStop);
		Preconditions.checkForNull("supportedClasses", supportedClasses);
		Preconditions.checkRange("supportedClass.length", supportedClasses.length, 1, 3);

		// EnumSet.of(first, rest) also contains the first element again, so duplicates collapse
		// and the size check below catches them; (A, A) gives a set of one against a length of
		// two.
		Set<VoltageClass> voltageClasses = EnumSet.of(supportedClasses[0], supportedClasses);
		Preconditions.check(voltageClasses.size() == supportedClasses.length, "Duplicate voltage class.");
		Preconditions.check(!voltageClasses.equals(EnumSet.of(VoltageClass.A, VoltageClass.C)), "Voltage class indicator A & C is not valid.");

		this.clockStop = clockStop;
		this.voltageClasses = voltageClasses;
		return this;
	}

	public ATRBuilder spuByte(int spuByte)
	{
		Preconditions.checkRange("spuByte", spuByte, 0, 255);
		this.spuByte = (byte) spuByte;
		return this;
	}

	public ATRBuilder setHistoricalBytesCategory(int category)
	{
		Preconditions.checkRange("category", category, 0, 255);
		this.categoryIndicatorByte = category;
		return this;
	}

	public ATRBuilder addHistoricalBytes(byte[] bytes)
	{
		Preconditions.checkForNull("bytes", bytes);
		historicalBytes.add(new HistoricalBytePortionByteArray(bytes));
		return this;
	}

	public ATRBuilder setLifeCycleIndicator(int lcs)
	{
		Preconditions.checkRange("lcs", lcs, 0, 255);
		this.lifeCycleStatusByte = (byte) lcs;
		return this;
	}

	public ATRBuilder setProcessingStatusBytes(int sw)
	{
		Preconditions.checkRange("sw", sw, 0x0000, 0xFFFF);
		this.statusBytes = (short) sw;
		return this;
	}

	public ATRBuilder setMaximumNumberOfLogicalChannels(int max)
	{
		Preconditions.checkRange("max", max, 1, 8);
		getCardCapabilities().setMaximumNumberOfLogicalChannels(max);
		return this;
	}

	/**
	 * Lazily creates the capabilities portion and appends it to the historical byte list once;
	 * later calls return the same object.
	 */
	public CardCapabilities getCardCapabilities()
	{
		if (cardCapabilities == null)
		{
			cardCapabilities = new CardCapabilities();
			historicalBytes.add(cardCapabilities);
		}
		return cardCapabilities;
	}

	public byte[] toByteArray()
	{
		ATRStructure builder = new ATRStructure();

		builder.setTS(convention.getTS());

		// The order wherein the different interface characters are arriving is the following :
		// TA1, TB1, TC1, TD1, TA2, TB2, TC2, TD2, and so on.

		if ((f != null) && (d != null))
		{
			builder.setTA(1, f.getEncodedValue() | d.getEncodedValue());
		}

		if (extraGuardTime != null)
		{
			builder.setTC(1, extraGuardTime);
		}

		if (negotiableMode != null)
		{
			// specificMode sets all three fields together, so a non-null negotiableMode guarantees
			// the other two are set.
			builder.setTA(2, negotiableMode.getEncodedValue() | clockRateParameterDefinition.getEncodedValue() | specificModeTypeT);
		}

		if (t0WaitingTimeInteger != null)
		{
			builder.setTC(2, t0WaitingTimeInteger);
		}

		if ((clockStop != null) || (spuByte != null))
		{
			// Marks the next interface group as T=15, the global group where ISO 7816-3 places
			// clock stop and class indicator in TA3 and the SPU byte in TB3.
			builder.setTDType(2, 0x0f);

			if (clockStop != null)
			{
				int ta = clockStop.getEncodedValue();
				for (VoltageClass voltageClass : voltageClasses)
				{
					ta |= voltageClass.getEncodedValue();
				}

				builder.setTA(3, ta);
			}

			if (spuByte != null)
			{
				// Masking turns the signed byte back into the range 0 to 255.
				builder.setTB(3, 0xFF & this.spuByte);
			}
		}

		if (!historicalBytes.isEmpty() || (lifeCycleStatusByte != null) || (statusBytes != null) || (categoryIndicatorByte != 0x80))
		{
			builder.setHistoricalBytes(generateHistoricalBytes());
		}

		return builder.toByteArray();
	}

	private byte[] generateHistoricalBytes()
	{
		// ISO 7816-3 allows at most 15 historical bytes; any content beyond that makes
		// ByteBuffer.put throw BufferOverflowException.
		final int MAX_HISTORICAL_BYTE_SIZE = 15;

		ByteBuffer buffer = ByteBuffer.allocate(MAX_HISTORICAL_BYTE_SIZE);

		buffer.put(ByteUtils.toByte(categoryIndicatorByte));

		for (HistoricalBytePortion portion : historicalBytes)
		{
			buffer.put(portion.toBytes());
		}

		// Category 0x80 appends an optional compact-TLV status indicator whose length counts LCS
		// as 1 and SW as 2: LCS alone gives 0x81, SW alone 0x82, and both 0x83 followed by LCS
		// then SW.
		if (categoryIndicatorByte == 0x80)
		{
			int tagLength = ((lifeCycleStatusByte != null) ? 1 : 0) + ((statusBytes != null) ? 2 : 0);
			if (tagLength != 0)
			{
				buffer.put(ByteUtils.toByte(0x80 | tagLength));

				if ((tagLength == 1) || (tagLength == 3))
				{
					buffer.put(lifeCycleStatusByte);
				}
				if ((tagLength == 2) || (tagLength == 3))
				{
					buffer.putShort(statusBytes);
				}
			}
		}
		else
		{
			// Any other category always ends with three fixed bytes, LCS then SW, with zeros for
			// the missing values.
			buffer.put(ByteUtils.toByte((lifeCycleStatusByte != null) ? lifeCycleStatusByte : 0x00));
			buffer.putShort((statusBytes != null) ? statusBytes : 0x0000);
		}

		// Flipping limits the read to the bytes actually written, so the result is as long as the
		// content rather than 15.
		buffer.flip();
		byte[] array = new byte[buffer.limit()];
		buffer.get(array);

		return array;
	}

	private static class HistoricalBytePortionByteArray implements HistoricalBytePortion
	{
		private byte[] array;

		HistoricalBytePortionByteArray(byte[] array)
		{
			// The array is copied on construction, so later changes by the caller don't reach the
			// ATR; toBytes hands out the internal copy.
			this.array = array.clone();
		}

		@Override
		public byte[] toBytes()
		{
			return array;
		}
	}

	private interface HistoricalBytePortion
	{
		public byte[] toBytes();
	}

	/**
	 * Compact-TLV card capabilities object holding up to three tables, where missing earlier
	 * tables take the DEFAULT_TABLES values.
	 */
	public static class CardCapabilities implements HistoricalBytePortion
	{
		private static final int DEFAULT_TABLE_1 = 0xBE;
		private static final int DEFAULT_TABLE_2 = 0xA1;
		private static final int DEFAULT_TABLE_3 = 0xD7;
		private static final int[] DEFAULT_TABLES = { DEFAULT_TABLE_1, DEFAULT_TABLE_2, DEFAULT_TABLE_3 };

		private List<Byte> tables = new ArrayList<Byte>(3);

		@Override
		public byte[] toBytes()
		{
			// Without any table the portion contributes nothing, even though it stays in the
			// historical list.
			if (tables.isEmpty())
			{
				return ArrayUtils.EMPTY_BYTE_ARRAY;
			}

			byte[] array = new byte[1 + tables.size()];

			// Tag 7 takes the table count as its length, so two default tables give 0x72, 0xBE,
			// 0xA1.
			array[0] = (byte) (0x70 | (0x0F & tables.size()));
			for (int i = 0; i < tables.size(); i++)
			{
				array[i + 1] = tables.get(i);
			}

			return array;
		}

		public CardCapabilities setSoftwareFunctionTable(int table, int softwareFunctionByte)
		{
			Preconditions.checkRange("table", table, 1, 3);
			Preconditions.checkRange("softwareFunctionByte", softwareFunctionByte, 0, 255);

			ensureTableExists(table - 1);

			tables.set(table - 1, ByteUtils.toByte(softwareFunctionByte));

			return this;
		}

		private void ensureTableExists(int tableIndex)
		{
			// Fills every index from the current size up to tableIndex with its default, so asking
			// for table 3 on an empty list creates tables 1 and 2 as well.
			for (int i = tables.size(); i <= tableIndex; i++)
			{
				tables.add(ByteUtils.toByte(DEFAULT_TABLES[i]));
			}
		}

		public CardCapabilities setMaximumNumberOfLogicalChannels(int max)
		{
			Preconditions.checkRange("max", max, 1, 8);

			ensureTableExists(2);

			int table3 = 0xff & tables.get(2);

			// Writes max - 1 under mask 0x07 and 0x10 under mask 0x18 of table 3.
			table3 = ByteUtils.setBits(table3, 0x07, max - 1);
			table3 = ByteUtils.setBits(table3, 0x18, 0x10);

			tables.set(2, ByteUtils.toByte(table3));

			return this;
		}
	}
}
