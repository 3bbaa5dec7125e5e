/*
 * Holds, for each UICC command type, a fixed table of status-word integers that count as valid
 * responses, and answers questions against that table. A private constructor builds one HashMap
 * from command type to its list of allowed values and wraps it with Collections.unmodifiableMap.
 * The only way to reach the table is the synchronized, lazy instance() accessor.
 * getValidStatusWords looks up a command's list through that accessor, and isStatusWordValid
 * builds on it, turning a missing entry into false and otherwise testing for an exact match. The
 * table is built once, on first use, and the map is not replaced afterwards, so all callers read
 * the same shared data.
 */
package com.cytador.applications.threeg.specifications.commands;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as a lazily built singleton behind two static query methods; callers never hold an
 * instance, because the constructor and the accessor are both private.
 */
public class UICCCommandStatusWords {
	
	/**
	 * Stays null until the first call to instance(), which creates the table; it is read and
	 * written only inside that synchronized method.
	 */
	private static UICCCommandStatusWords instance = null;	

	/**
	 * Maps each command type to the status words allowed for it. It is assigned once, at the end
	 * of the constructor, to an unmodifiable view of the map built there. Command types that were
	 * never put into it yield null from get.
	 */
	private Map<UICCCommandType, List<Integer>> statusWords;
	
	/**
	 * Fills the table command by command, reusing one local list variable. Each block creates a
	 * fresh ArrayList, adds that command's values and puts the list into the map before the
	 * variable is pointed at the next new list. Because every block makes a new list, changing one
	 * command's entries cannot affect another command, except for the two authenticate keys that
	 * deliberately share a list. Each list begins with 0x9000 and 0x9100 and ends with 0x6B00,
	 * 0x6E00 and 0x6F00. The order within a list does not matter to the lookups, which only test
	 * membership.
	 */
	private UICCCommandStatusWords() {
		// The map stays a plain local HashMap while it is being filled and is published to the
		// field only after the last put, so the field never shows a partly built table.
		Map<UICCCommandType, List<Integer>> map = new HashMap<>();
		
		// The constructor argument only sets the list's starting capacity; the list grows if more
		// values are added, so adding or removing an entry does not require changing that number.
		List<Integer> statusWordList = new ArrayList<>(19);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6283);
		statusWordList.add(0x6285);
		statusWordList.add(0x6400);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6985);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A82);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6A87);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		// Wrapping the list in Collections.unmodifiableList makes it throw
		// UnsupportedOperationException if anyone tries to change it through the list that
		// getValidStatusWords returns.
		map.put(UICCCommandType.SELECT_FILE, Collections.unmodifiableList(statusWordList));
		
		// Holds the same fourteen values that GET_CHALLENGE gets below; SELECT_FILE above has
		// these plus five more.
		statusWordList = new ArrayList<>(14);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6400);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.STATUS, Collections.unmodifiableList(statusWordList));

		// The READ_BINARY and UPDATE_BINARY lists differ from their record counterparts by exactly
		// one value: the record lists add 0x6A83.
		statusWordList = new ArrayList<>(23);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x63C0);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6581);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6981);
		statusWordList.add(0x6982);
		statusWordList.add(0x6984);
		statusWordList.add(0x6985);
		statusWordList.add(0x6986);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A82);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.UPDATE_BINARY, Collections.unmodifiableList(statusWordList));

		// Matches the UPDATE_BINARY list above with 0x6A83 inserted, giving 24 entries.
		statusWordList = new ArrayList<>(24);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x63C0);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6581);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6981);
		statusWordList.add(0x6982);
		statusWordList.add(0x6984);
		statusWordList.add(0x6985);
		statusWordList.add(0x6986);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A82);
		statusWordList.add(0x6A83);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.UPDATE_RECORD, Collections.unmodifiableList(statusWordList));

		// Shares its core with UPDATE_BINARY but has 0x6281 and 0x6282 in place of 0x63C0, 0x6500
		// and 0x6581.
		statusWordList = new ArrayList<>(22);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6281);
		statusWordList.add(0x6282);
		statusWordList.add(0x6400);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6981);
		statusWordList.add(0x6982);
		statusWordList.add(0x6984);
		statusWordList.add(0x6985);
		statusWordList.add(0x6986);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A82);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.READ_BINARY, Collections.unmodifiableList(statusWordList));

		// Matches the READ_BINARY list with 0x6A83 added, the same relationship as between the two
		// update commands.
		statusWordList = new ArrayList<>(23);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6281);
		statusWordList.add(0x6282);
		statusWordList.add(0x6400);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6981);
		statusWordList.add(0x6982);
		statusWordList.add(0x6984);
		statusWordList.add(0x6985);
		statusWordList.add(0x6986);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A82);
		statusWordList.add(0x6A83);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.READ_RECORD, Collections.unmodifiableList(statusWordList));

		// Shares the read lists' core but keeps only 0x6282 of the 0x628x values and adds 0x6A80,
		// giving 22 entries.
		statusWordList = new ArrayList<>(23);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6282);
		statusWordList.add(0x6400);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6981);
		statusWordList.add(0x6982);
		statusWordList.add(0x6984);
		statusWordList.add(0x6985);
		statusWordList.add(0x6986);
		statusWordList.add(0x6A80);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A82);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.SEARCH_RECORD, Collections.unmodifiableList(statusWordList));

		// Matches the UPDATE_BINARY list plus 0x9850, for 24 entries. Because of that extra value,
		// a check of 0x9850 succeeds for INCREASE and fails for UPDATE_BINARY.
		statusWordList = new ArrayList<>(23);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x9850);
		statusWordList.add(0x6200);
		statusWordList.add(0x63C0);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6581);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6981);
		statusWordList.add(0x6982);
		statusWordList.add(0x6984);
		statusWordList.add(0x6985);
		statusWordList.add(0x6986);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A82);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.INCREASE, Collections.unmodifiableList(statusWordList));

		// The four lists after this one, for CHANGE_PIN, DISABLE_PIN, ENABLE_PIN and UNBLOCK_PIN,
		// hold exactly these twenty values. Each is its own list object, so a change meant for all
		// five commands has to be made in all five blocks.
		statusWordList = new ArrayList<>(20);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x63C0);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6581);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6983);
		statusWordList.add(0x6984);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6A88);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.VERIFY, Collections.unmodifiableList(statusWordList));

		statusWordList = new ArrayList<>(20);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x63C0);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6581);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6983);
		statusWordList.add(0x6984);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6A88);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.CHANGE_PIN, Collections.unmodifiableList(statusWordList));

		statusWordList = new ArrayList<>(20);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x63C0);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6581);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6983);
		statusWordList.add(0x6984);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6A88);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.DISABLE_PIN, Collections.unmodifiableList(statusWordList));

		statusWordList = new ArrayList<>(20);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x63C0);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6581);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6983);
		statusWordList.add(0x6984);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6A88);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.ENABLE_PIN, Collections.unmodifiableList(statusWordList));

		statusWordList = new ArrayList<>(20);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x63C0);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6581);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6983);
		statusWordList.add(0x6984);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6A88);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.UNBLOCK_PIN, Collections.unmodifiableList(statusWordList));

		// Differs from ACTIVATE_FILE below only by containing 0x6283.
		statusWordList = new ArrayList<>(22);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6283);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6982);
		statusWordList.add(0x6985);
		statusWordList.add(0x6986);
		statusWordList.add(0x6A80);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A82);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6A87);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.DEACTIVATE_FILE, Collections.unmodifiableList(statusWordList));

		statusWordList = new ArrayList<>(19);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6982);
		statusWordList.add(0x6985);
		statusWordList.add(0x6986);
		statusWordList.add(0x6A80);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A82);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6A87);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		// Unlike the blocks above, the lists from here down are put into the map as the ArrayList
		// itself, without the unmodifiable wrapper.
		map.put(UICCCommandType.ACTIVATE_FILE, statusWordList);

		statusWordList = new ArrayList<>(24);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x9862);
		statusWordList.add(0x6200);
		statusWordList.add(0x62F1);
		statusWordList.add(0x62F3);
		statusWordList.add(0x63F1);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6581);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6982);
		statusWordList.add(0x6984);
		statusWordList.add(0x6985);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6A88);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		// One list object is stored under both AUTHENTICATE_EVEN and AUTHENTICATE_ODD, so the two
		// commands always accept the same values, and any change to this list applies to both
		// keys.
		map.put(UICCCommandType.AUTHENTICATE_EVEN, statusWordList);
		map.put(UICCCommandType.AUTHENTICATE_ODD, statusWordList);
		
		// Holds the same values as the STATUS list, but as a separate object.
		statusWordList = new ArrayList<>(14);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6400);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.GET_CHALLENGE, statusWordList);

		// TERMINAL_PROFILE, FETCH and TERMINAL_RESPONSE each get an identical list of these
		// fifteen values; ENVELOPE has the same list plus 0x9300, and MANAGE_CHANNEL has it plus
		// 0x6285 and 0x6985.
		statusWordList = new ArrayList<>(15);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.TERMINAL_PROFILE, statusWordList);

		// Adding 0x9300 is the only difference from the TERMINAL_PROFILE list, so
		// isStatusWordValid(ENVELOPE, 0x9300) is true while the same check for TERMINAL_PROFILE is
		// false.
		statusWordList = new ArrayList<>(16);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x9300);
		statusWordList.add(0x6200);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.ENVELOPE, statusWordList);

		statusWordList = new ArrayList<>(15);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);
		map.put(UICCCommandType.FETCH, statusWordList);
		
		statusWordList = new ArrayList<>(15);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);				
		map.put(UICCCommandType.TERMINAL_RESPONSE, statusWordList);
		
		statusWordList = new ArrayList<>(17);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6200);
		statusWordList.add(0x6285);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6985);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);				
		map.put(UICCCommandType.MANAGE_CHANNEL, statusWordList);
		
		// Has no plain 0x6200 entry; its 0x62xx values are only 0x62F1 and 0x62F2, so a response
		// of 0x6200 fails validation for this command.
		statusWordList = new ArrayList<>(23);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x62F1);
		statusWordList.add(0x62F2);
		statusWordList.add(0x6400);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6981);
		statusWordList.add(0x6982);
		statusWordList.add(0x6984);
		statusWordList.add(0x6985);
		statusWordList.add(0x6986);
		statusWordList.add(0x6A80);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A82);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6A88);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);				
		map.put(UICCCommandType.RETRIEVE_DATA, statusWordList);
		
		// Has the longest list, 25 values, and is the only one containing 0x6A84 and 0x63F2.
		statusWordList = new ArrayList<>(25);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x63F1);
		statusWordList.add(0x63F2);
		statusWordList.add(0x6400);
		statusWordList.add(0x6500);
		statusWordList.add(0x6581);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6900);
		statusWordList.add(0x6981);
		statusWordList.add(0x6982);
		statusWordList.add(0x6984);
		statusWordList.add(0x6985);
		statusWordList.add(0x6986);
		statusWordList.add(0x6A80);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A82);
		statusWordList.add(0x6A84);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);				
		map.put(UICCCommandType.SET_DATA, statusWordList);
		
		// Has the shortest list, thirteen values, and lacks 0x6200 and 0x6900, which appear in
		// every other command's list.
		statusWordList = new ArrayList<>(13);
		statusWordList.add(0x9000);
		statusWordList.add(0x9100);
		statusWordList.add(0x6400);
		statusWordList.add(0x6700);
		statusWordList.add(0x6800);
		statusWordList.add(0x6881);
		statusWordList.add(0x6882);
		statusWordList.add(0x6A80);
		statusWordList.add(0x6A81);
		statusWordList.add(0x6A86);
		statusWordList.add(0x6B00);
		statusWordList.add(0x6E00);
		statusWordList.add(0x6F00);				
		map.put(UICCCommandType.TERMINAL_CAPABILITY, statusWordList);		
		
		// Publishing the map only through an unmodifiable view means that no code path can add,
		// remove or replace a command entry once construction has finished.
		statusWords = Collections.unmodifiableMap(map);
	}
	
	/**
	 * Returns true only when the value exactly equals one of the command's listed entries; there
	 * is no masking of either byte. For example, VERIFY lists 0x63C0, so (VERIFY, 0x63C0) gives
	 * true, but (VERIFY, 0x63C3) gives false, and (STATUS, 0x63C0) gives false because STATUS does
	 * not list it.
	 */
	public static boolean isStatusWordValid(UICCCommandType command, int statusWord) {
		// The first call to this method, or to getValidStatusWords, triggers construction of the
		// whole table through instance().
		List<Integer> statusWords = getValidStatusWords(command);
		// A command type with no entry, including a null command, makes the lookup return null;
		// this branch turns that into false instead of a NullPointerException.
		if (statusWords != null) {
			// The int argument is autoboxed to Integer, and contains compares with equals, so the
			// comparison is by numeric value, not by object identity.
			return statusWords.contains(statusWord);
		}
		else {
			// Callers cannot tell an unknown command from a known command with an unlisted value;
			// both give false here.
			return false;
		}
	}
	
	/**
	 * Returns the list stored for the command, or null when the map has no entry for it. The
	 * caller receives the shared stored list itself, not a copy, so any change made through it
	 * would be seen by every later lookup; several of the lists reject changes.
	 */
	public static List<Integer> getValidStatusWords(UICCCommandType command) {
		// Always goes through the synchronized accessor, so every lookup pays for taking the class
		// lock, even after the table exists.
		return instance().statusWords.get(command);
	}
	
	/**
	 * Being synchronized on the class means that two threads making their first call at the same
	 * time cannot both build the table. It also means the fully built instance is visible to every
	 * thread that enters this method afterwards.
	 */
	private synchronized static UICCCommandStatusWords instance() {
		// After the first successful call this check is always false, so the table is built at
		// most once per class loading.
		if (instance == null) {
			instance = new UICCCommandStatusWords();
		}
		return instance;
	}
}
