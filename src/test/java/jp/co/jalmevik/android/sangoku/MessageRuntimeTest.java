/*
 * Checks the message runtime. TimedValue must round-trip through plain and length-delimited bytes,
 * and ProtoWrapper.ProtoMessage, the mutable form, must write the same bytes. The parsers must
 * reject truncated, oversized, misplaced or uninitialized input with InvalidMessageException.
 * detail() builds the shared Detail from DETAIL_BYTES and is also used by ConfigStorageTest. The
 * last test compares a ByteSequence built with concat against a flat copy of the same bytes,
 * including UTF-8 checks across the join.
 */
package jp.co.jalmevik.android.sangoku;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageRuntimeTest {
	// field 1 varint 42, then field 3 with three bytes: kept by Detail as unknown fields
	private static final byte[] DETAIL_BYTES = {8, 42, 26, 3, 1, 2, 3};

	/**
	 * Parsing keeps field 3 as unknown fields, so writing this Detail back gives DETAIL_BYTES
	 * unchanged.
	 */
	static DetailOuter.Detail detail() throws Exception {
		return DetailOuter.Detail.parseFrom(new ByteArrayInputStream(DETAIL_BYTES), ExtensionRegistryHolder.getInstance());
	}

	@Test
	public void timedValueAndProtoWrapperAreWrittenAndParsedBack() throws Exception {
		MessageOuterClass.TimedValue value = MessageOuterClass.TimedValue.newBuilder()
				.setTimestamp(-5L).setDetail(detail()).build();

		MessageOuterClass.TimedValue back = MessageOuterClass.TimedValue.parseFrom(value.toByteArray());
		assertEquals(value, back);
		assertEquals(-5L, back.getTimestamp());
		// The unknown field survives the round trip: the detail re-encodes to the exact seven
		// input bytes.
		assertArrayEquals(DETAIL_BYTES, back.getDetail().toByteArray());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		value.writeDelimitedTo(out);
		value.toBuilder().setTimestamp(7L).build().writeDelimitedTo(out);
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		assertEquals(value, MessageOuterClass.TimedValue.parseDelimitedFrom(in));
		assertEquals(7L, MessageOuterClass.TimedValue.parseDelimitedFrom(in).getTimestamp());
		// Two delimited messages are read in order. At the end of the stream parseDelimitedFrom
		// returns null rather than throwing.
		assertNull(MessageOuterClass.TimedValue.parseDelimitedFrom(in));

		// The mutable twin has the same schema, so it reads and writes the same bytes.
		ProtoWrapper.ProtoMessage message = ProtoWrapper.ProtoMessage.create().setValue(-5L);
		assertTrue(message.getDetailsBuilder().readBytes(DETAIL_BYTES));
		byte[] bytes = message.toByteArray();
		// The mutable message, with the same timestamp and detail, must match the immutable
		// TimedValue byte for byte.
		assertArrayEquals(value.toByteArray(), bytes);
		assertEquals(message, ProtoWrapper.ProtoMessage.PARSER.parseFrom(bytes));
		assertEquals(message, message.clone());
	}

	@Test
	public void badInputEndsInAParseException() {
		byte[] good = MessageOuterClass.TimedValue.newBuilder().setTimestamp(1L).setDetail(DetailOuter.Detail.getDefaultInstance())
				.build().toByteArray();
		// truncated
		assertThrows(InvalidMessageException.class,
				() -> MessageOuterClass.TimedValue.parseFrom(Arrays.copyOf(good, good.length - 1)));
		// a varint of eleven bytes
		byte[] longVarint = {8, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1};
		// Tag 8 is followed by eleven varint bytes, one more than a varint may have.
		assertThrows(InvalidMessageException.class, () -> MessageOuterClass.TimedValue.parseFrom(longVarint));
		// a length past the end, and a negative length
		assertThrows(InvalidMessageException.class, () -> DetailOuter.Result.PARSER.parseFrom(new byte[] {10, 5, 8, 1}));
		// The bytes 0xFF, 0xFF, 0xFF, 0xFF, 15 form the varint 0xFFFFFFFF, which read as an int
		// length is -1.
		assertThrows(InvalidMessageException.class,
				() -> DetailOuter.Result.PARSER.parseFrom(new byte[] {10, -1, -1, -1, -1, 15}));
		// tag zero
		assertThrows(InvalidMessageException.class, () -> DetailOuter.Detail.PARSER.parseFrom(new byte[] {0}));
		// the mutable parser fails the same way
		assertThrows(InvalidMessageException.class,
				() -> ProtoWrapper.ProtoMessage.PARSER.parseFrom(Arrays.copyOf(good, good.length - 1)));
	}

	@Test
	public void anUninitializedMessageIsRefused() {
		MessageOuterClass.TimedValue.Builder builder = MessageOuterClass.TimedValue.newBuilder().setTimestamp(1L);
		// A builder with only the timestamp set is not initialized. build throws
		// MessageListException, here with an empty message list.
		assertTrue(assertThrows(MessageListException.class, builder::build).getMessages().isEmpty());

		byte[] partial = builder.buildPartial().toByteArray();
		InvalidMessageException e = assertThrows(InvalidMessageException.class,
				() -> MessageOuterClass.TimedValue.parseFrom(partial));
		// The parse failure carries the partly read message, whose timestamp of 1 can still be
		// read.
		assertEquals(1L, ((MessageOuterClass.TimedValue) e.getUnfinishedMessage()).getTimestamp());

		assertThrows(InvalidMessageException.class,
				() -> ProtoWrapper.ProtoMessage.PARSER.parseFrom(new byte[] {8, 1}));
	}

	@Test
	public void aRopeEqualsItsFlatCopy() {
		byte[] all = new byte[300];
		for (int i = 0; i < all.length; i++) {
			all[i] = (byte) i;
		}
		// copyOfRange takes an offset and a length, so the second piece is bytes 200 to 299 and
		// the rope covers all 300.
		ByteSequence rope = ByteSequence.copyOfRange(all, 0, 200).concat(ByteSequence.copyOfRange(all, 200, 100));
		ByteSequence flat = ByteSequence.copyOf(all);
		assertTrue(rope instanceof LazyByteString);
		assertEquals(rope, flat);
		assertEquals(flat, rope);
		// Equal sequences must hash alike, whether flat or split.
		assertEquals(flat.hashCode(), rope.hashCode());
		// The range 150 to 250 crosses the join at 200.
		assertEquals(flat.substring(150, 250), rope.substring(150, 250));
		// byteAt(220) reads from the second piece; the expected value is cast the same way the
		// fill loop cast i.
		assertEquals((byte) 220, rope.byteAt(220));
		// Shifting by one byte keeps the length at 300 but changes the content, so the rope must
		// not be equal.
		assertFalse(rope.equals(flat.substring(1, 300).concat(ByteSequence.copyOf(new byte[] {0}))));

		// a two-byte character split over the join is still valid UTF-8; a lone second half is not
		byte[] text = new byte[200];
		Arrays.fill(text, (byte) 'a');
		text[149] = (byte) 0xC3;
		text[150] = (byte) 0xA9;
		// 0xC3 ends the first piece and 0xA9 starts the second.
		ByteSequence split = ByteSequence.copyOfRange(text, 0, 150).concat(ByteSequence.copyOfRange(text, 150, 50));
		assertTrue(split.isValidUtf8());
		// Starting at 150 puts 0xA9 first, a continuation byte with no lead byte before it.
		assertFalse(split.substring(150, 200).isValidUtf8());
	}
}
