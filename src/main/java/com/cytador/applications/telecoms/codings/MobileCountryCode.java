/*
 * Maps three-digit Mobile Country Codes to readable country or status names for display. A static
 * initialiser fills one shared HashMap once when the class loads: first the reserved blocks, then
 * each assigned code with its name. addCode is the only writer and is called only from that block,
 * so after class initialisation the map is only read. getMCCText is the single public entry point:
 * it rejects values outside 0 to 999, looks the code up, and turns a missing entry into an
 * "Unassigned" note, so it never returns null.
 */
package com.cytador.applications.telecoms.codings;

import java.util.HashMap;
import java.util.Map;

/**
 * Mobile Country Code (MCC) is part of International Mobile Subscriber Identity (IMSI).
 * It defines the country where the SIM card is registered.
 * <p>
 * This list is available from ITU. Naturally, this list is subject to change.
 * <p>
 * NOTE: Due to the highly dynamic nature of public land mobile networks, this data may not be correct. 
 */
public final class MobileCountryCode {

	/**
	 * Keys are the numeric code, so leading zeros are lost: a code written "001" and the number 1
	 * share key 1. Several keys can share one display name. HashMap lookups do not depend on
	 * insertion order, except where the same key is added twice.
	 */
	private static final Map<Integer, String> mccMap = new HashMap<>(); 
	
	static {
		// Marks every code from 0 to 199 inclusive as reserved, which is 200 keys; the literal 000
		// is just zero.
		for (int code = 000; code <= 199; code++) { addCode(code, "Reserved"); }; 
		// A single reserved code inside the 2xx range; the other 2xx codes are assigned entries
		// below.
		addCode(202, "Reserved"); 
		// A second reserved block of 100 keys, 800 to 899. Nothing in the 900s is reserved, so 901
		// below is the only code known there.
		for (int code = 800; code <= 899; code++) { addCode(code, "Reserved"); }; 

		// Assigned codes follow in ascending order, starting with the 2xx entries for European
		// states and territories. None of the assigned codes lies in a reserved range, so no
		// reserved entry is replaced.
		addCode(204, "Netherlands (Kingdom of the)"); 
		addCode(206, "Belgium"); 
		addCode(208, "France"); 
		addCode(212, "Monaco (Principality of)"); 
		addCode(213, "Andorra (Principality of)"); 
		addCode(214, "Spain"); 
		addCode(216, "Hungary (Republic of)"); 
		addCode(218, "Bosnia and Herzegovina"); 
		addCode(219, "Croatia (Republic of)"); 
		addCode(220, "Serbia (Republic of)"); 
		addCode(222, "Italy"); 
		addCode(225, "Vatican City State"); 
		addCode(226, "Romania"); 
		addCode(228, "Switzerland (Confederation of)"); 
		addCode(230, "Czech Republic"); 
		addCode(231, "Slovak Republic"); 
		addCode(232, "Austria"); 
		addCode(234, "United Kingdom of Great Britain and Northern Ireland"); 
		addCode(235, "United Kingdom of Great Britain and Northern Ireland"); 
		addCode(238, "Denmark"); 
		addCode(240, "Sweden"); 
		addCode(242, "Norway"); 
		addCode(244, "Finland"); 
		addCode(246, "Lithuania (Republic of)"); 
		addCode(247, "Latvia (Republic of)"); 
		addCode(248, "Estonia (Republic of)"); 
		addCode(250, "Russian Federation"); 
		addCode(255, "Ukraine"); 
		addCode(257, "Belarus (Republic of)"); 
		addCode(259, "Moldova (Republic of)"); 
		addCode(260, "Poland (Republic of)"); 
		addCode(262, "Germany (Federal Republic of)"); 
		addCode(266, "Gibraltar"); 
		addCode(268, "Portugal"); 
		addCode(270, "Luxembourg"); 
		addCode(272, "Ireland"); 
		addCode(274, "Iceland"); 
		addCode(276, "Albania (Republic of)"); 
		addCode(278, "Malta"); 
		addCode(280, "Cyprus (Republic of)"); 
		addCode(282, "Georgia"); 
		addCode(283, "Armenia (Republic of)"); 
		addCode(284, "Bulgaria (Republic of)"); 
		addCode(286, "Turkey"); 
		addCode(288, "Faroe Islands"); 
		addCode(290, "Greenland (Denmark)"); 
		addCode(292, "San Marino (Republic of)"); 
		addCode(293, "Slovenia (Republic of)"); 
		addCode(294, "The Former Yugoslav Republic of Macedonia"); 
		addCode(295, "Liechtenstein (Principality of)"); 
		addCode(297, "Montenegro (Republic of)"); 
		// The 3xx entries cover North America and the Caribbean, from Canada at 302 to the Turks
		// and Caicos Islands at 376.
		addCode(302, "Canada"); 
		addCode(308, "Saint Pierre and Miquelon (Collectivité territoriale de la République française)"); 
		// Codes 310 through 316 all map to the same name, so these seven codes return identical
		// text.
		addCode(310, "United States of America"); 
		addCode(311, "United States of America"); 
		addCode(312, "United States of America"); 
		addCode(313, "United States of America"); 
		addCode(314, "United States of America"); 
		addCode(315, "United States of America"); 
		addCode(316, "United States of America"); 
		addCode(330, "Puerto Rico"); 
		addCode(332, "United States Virgin Islands"); 
		addCode(334, "Mexico"); 
		addCode(338, "Jamaica"); 
		addCode(340, "Martinique (French Department of)"); 
		addCode(340, "Guadeloupe (French Department of)"); 
		addCode(342, "Barbados"); 
		addCode(344, "Antigua and Barbuda"); 
		addCode(346, "Cayman Islands"); 
		addCode(348, "British Virgin Islands"); 
		addCode(350, "Bermuda"); 
		addCode(352, "Grenada"); 
		addCode(354, "Montserrat"); 
		addCode(356, "Saint Kitts and Nevis"); 
		addCode(358, "Saint Lucia"); 
		addCode(360, "Saint Vincent and the Grenadines"); 
		addCode(362, "Netherlands Antilles"); 
		addCode(363, "Aruba"); 
		addCode(364, "Bahamas (Commonwealth of the)"); 
		addCode(365, "Anguilla"); 
		addCode(366, "Dominica (Commonwealth of)"); 
		addCode(368, "Cuba"); 
		addCode(370, "Dominican Republic"); 
		addCode(372, "Haiti (Republic of)"); 
		addCode(374, "Trinidad and Tobago"); 
		addCode(376, "Turks and Caicos Islands"); 
		// The 4xx entries cover the Middle East and Asia. The pairs 404 and 405, 440 and 441, and
		// 460 and 461 each share one name.
		addCode(400, "Azerbaijani Republic"); 
		addCode(401, "Kazakhstan (Republic of)"); 
		addCode(402, "Bhutan (Kingdom of)"); 
		addCode(404, "India (Republic of)"); 
		addCode(405, "India (Republic of)"); 
		addCode(410, "Pakistan (Islamic Republic of)"); 
		addCode(412, "Afghanistan"); 
		addCode(413, "Sri Lanka (Democratic Socialist Republic of)"); 
		addCode(414, "Myanmar (Union of)"); 
		addCode(415, "Lebanon"); 
		addCode(416, "Jordan (Hashemite Kingdom of)"); 
		addCode(417, "Syrian Arab Republic"); 
		addCode(418, "Iraq (Republic of)"); 
		addCode(419, "Kuwait (State of)"); 
		addCode(420, "Saudi Arabia (Kingdom of)"); 
		addCode(421, "Yemen (Republic of)"); 
		addCode(422, "Oman (Sultanate of)"); 
		addCode(424, "United Arab Emirates"); 
		addCode(425, "Israel (State of)"); 
		addCode(426, "Bahrain (Kingdom of)"); 
		addCode(427, "Qatar (State of)"); 
		addCode(428, "Mongolia"); 
		addCode(429, "Nepal"); 
		addCode(430, "United Arab Emirates (Abu Dhabi)"); 
		addCode(431, "United Arab Emirates (Dubai)"); 
		addCode(432, "Iran (Islamic Republic of)"); 
		addCode(434, "Uzbekistan (Republic of)"); 
		addCode(436, "Tajikistan (Republic of)"); 
		addCode(437, "Kyrgyz Republic"); 
		addCode(438, "Turkmenistan"); 
		addCode(440, "Japan"); 
		addCode(441, "Japan"); 
		addCode(450, "Korea (Republic of)"); 
		addCode(452, "Viet Nam (Socialist Republic of)"); 
		addCode(454, "Hong Kong, China"); 
		addCode(455, "Macao, China"); 
		addCode(456, "Cambodia (Kingdom of)"); 
		addCode(457, "Lao People’s Democratic Republic"); 
		addCode(460, "China (People’s Republic of)"); 
		addCode(461, "China (People’s Republic of)"); 
		addCode(466, "Taiwan, China"); 
		addCode(467, "Democratic People’s Republic of Korea"); 
		addCode(470, "Bangladesh (People’s Republic of)"); 
		addCode(472, "Maldives (Republic of)"); 
		// The 5xx entries cover South-East Asia and Oceania, ending at 552.
		addCode(502, "Malaysia"); 
		addCode(505, "Australia"); 
		addCode(510, "Indonesia (Republic of)"); 
		addCode(514, "Democratic Republic of Timor-Leste"); 
		addCode(515, "Philippines (Republic of the)"); 
		addCode(520, "Thailand"); 
		addCode(525, "Singapore (Republic of)"); 
		addCode(528, "Brunei Darussalam"); 
		addCode(530, "New Zealand"); 
		addCode(536, "Nauru (Republic of)"); 
		addCode(537, "Papua New Guinea"); 
		addCode(539, "Tonga (Kingdom of)"); 
		addCode(540, "Solomon Islands"); 
		addCode(541, "Vanuatu (Republic of)"); 
		addCode(542, "Fiji (Republic of)"); 
		addCode(543, "Wallis and Futuna (Territoire français d'outre-mer)"); 
		addCode(544, "American Samoa"); 
		addCode(545, "Kiribati (Republic of)"); 
		addCode(546, "New Caledonia (Territoire français d'outre-mer)"); 
		addCode(547, "French Polynesia (Territoire français d'outre-mer)"); 
		addCode(548, "Cook Islands"); 
		addCode(549, "Samoa (Independent State of)"); 
		addCode(550, "Micronesia (Federated States of)"); 
		addCode(551, "Marshall Islands (Republic of the)"); 
		addCode(552, "Palau (Republic of)"); 
		// The 6xx entries cover African states. Codes 644 and 656 have no entry, so they are
		// reported as unassigned.
		addCode(602, "Egypt (Arab Republic of)"); 
		addCode(603, "Algeria (People’s Democratic Republic of)"); 
		addCode(604, "Morocco (Kingdom of)"); 
		addCode(605, "Tunisia"); 
		addCode(606, "Libya (Socialist People’s Libyan Arab Jamahiriya)"); 
		addCode(607, "Gambia (Republic of the)"); 
		addCode(608, "Senegal (Republic of)"); 
		addCode(609, "Mauritania (Islamic Republic of)"); 
		addCode(610, "Mali (Republic of)"); 
		addCode(611, "Guinea (Republic of)"); 
		addCode(612, "Côte d'Ivoire (Republic of)"); 
		addCode(613, "Burkina Faso"); 
		addCode(614, "Niger (Republic of the)"); 
		addCode(615, "Togolese Republic"); 
		addCode(616, "Benin (Republic of)"); 
		addCode(617, "Mauritius (Republic of)"); 
		addCode(618, "Liberia (Republic of)"); 
		addCode(619, "Sierra Leone"); 
		addCode(620, "Ghana"); 
		addCode(621, "Nigeria (Federal Republic of)"); 
		addCode(622, "Chad (Republic of)"); 
		addCode(623, "Central African Republic"); 
		addCode(624, "Cameroon (Republic of)"); 
		addCode(625, "Cape Verde (Republic of)"); 
		addCode(626, "Sao Tome and Principe (Democratic Republic of)"); 
		addCode(627, "Equatorial Guinea (Republic of)"); 
		addCode(628, "Gabonese Republic"); 
		addCode(629, "Congo (Republic of the)"); 
		addCode(630, "Democratic Republic of the Congo"); 
		addCode(631, "Angola (Republic of)"); 
		addCode(632, "Guinea-Bissau (Republic of)"); 
		addCode(633, "Seychelles (Republic of)"); 
		addCode(634, "Sudan (Republic of the)"); 
		addCode(635, "Rwanda (Republic of)"); 
		addCode(636, "Ethiopia (Federal Democratic Republic of)"); 
		addCode(637, "Somali Democratic Republic"); 
		addCode(638, "Djibouti (Republic of)"); 
		addCode(639, "Kenya (Republic of)"); 
		addCode(640, "Tanzania (United Republic of)"); 
		addCode(641, "Uganda (Republic of)"); 
		addCode(642, "Burundi (Republic of)"); 
		addCode(643, "Mozambique (Republic of)"); 
		addCode(645, "Zambia (Republic of)"); 
		addCode(646, "Madagascar (Republic of)"); 
		addCode(647, "French Departments and Territories in the Indian Ocean"); 
		addCode(648, "Zimbabwe (Republic of)"); 
		addCode(649, "Namibia (Republic of)"); 
		addCode(650, "Malawi"); 
		addCode(651, "Lesotho (Kingdom of)"); 
		addCode(652, "Botswana (Republic of)"); 
		addCode(653, "Swaziland (Kingdom of)"); 
		addCode(654, "Comoros (Union of the)"); 
		addCode(655, "South Africa (Republic of)"); 
		addCode(657, "Eritrea"); 
		// The 7xx entries cover Central and South America, ending at 750; codes 751 to 799 are
		// unassigned.
		addCode(702, "Belize"); 
		addCode(704, "Guatemala (Republic of)"); 
		addCode(706, "El Salvador (Republic of)"); 
		addCode(708, "Honduras (Republic of)"); 
		addCode(710, "Nicaragua"); 
		addCode(712, "Costa Rica"); 
		addCode(714, "Panama (Republic of)"); 
		addCode(716, "Peru"); 
		addCode(722, "Argentine Republic"); 
		addCode(724, "Brazil (Federative Republic of)"); 
		addCode(730, "Chile"); 
		addCode(732, "Colombia (Republic of)"); 
		addCode(734, "Venezuela (Bolivarian Republic of)"); 
		addCode(736, "Bolivia (Republic of)"); 
		addCode(738, "Guyana"); 
		addCode(740, "Ecuador"); 
		addCode(742, "French Guiana (French Department of)"); 
		addCode(744, "Paraguay (Republic of)"); 
		addCode(746, "Suriname (Republic of)"); 
		addCode(748, "Uruguay (Eastern Republic of)"); 
		addCode(750, "Falkland Islands (Malvinas)"); 

		// 901 is the only entry above the reserved 800 to 899 block. The codes 900 and 902 to 999
		// pass the range check but find no entry.
		addCode(901, "International Mobile, shared code");
	}
	/**
	 * Private and empty: every member is static, so the class is used only through getMCCText.
	 */
	private MobileCountryCode() {
		// Preventing Instantiation.
	}
	
	/**
	 * Uses Map.put, so a later call with the same code replaces the text stored by an earlier one.
	 */
	private static void addCode( int code, String text ) {
		mccMap.put( code, text );
	}
	
	/**
	 * @param code is the value retrieved from MCC.
	 * @return a text description of the MCC, or a note indicating it isn't a recognized value.
	 */
	public static String getMCCText( int code ) {
		// Only 0 to 999 inclusive are three-digit codes. Anything else is rejected without
		// touching the map, so -1 gives "Illegal MCC (-1)" and 1000 gives "Illegal MCC (1000)".
		if ((code < 0) || (code > 999)) {
			return "Illegal MCC (" + code + ")";
		} else {
			// Worked lookups: 234 gives the United Kingdom name, 150 gives "Reserved" from the
			// first block, and 203 finds no key.
			String text = mccMap.get( code );
			// A missing key becomes a note that carries the number, so 203 returns "Unassigned MCC
			// (203)" and callers never see null.
			if (text == null) {
				text = "Unassigned MCC (" + code + ")";
			}
			return text;
		}
	}
}
