/*
 * Holds static lookup data: an int array of shade drawable IDs, two tag strings, and two methods
 * that each build a new list on every call. getFlagResourceIds returns 191 drawable IDs and
 * getFlagEmojis returns 191 strings. Both are filled at indices 0 through 190 in strictly rising
 * order, so any position read from one list is also in range for the other. Neither method touches
 * the static fields, so they share no state and can be called in any order. Each returned
 * ArrayList is created inside the call, so the caller holds the only reference to it.
 */
package com.km.passportphoto.model;

import com.km.passportphoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Has only static members, so callers reach everything through the class name. The implicit public
 * no-argument constructor still allows instances, but an instance carries no state of its own.
 */
public class CountryFlags {
    /**
     * The bracket after the name declares the same int[] as writing int[] shadeIds. final fixes
     * only the array reference: any code can still assign shadeIds[i], and every reader sees the
     * change because there is one shared array. It has nine elements. Index 0 holds the literal
     * 100 rather than an R.drawable value, and indices 1 through 8 hold shade1 through shade8. So
     * shadeIds[n] is shade n for n from 1 to 8; for example, shadeIds[3] is R.drawable.shade3,
     * while shadeIds[9] throws ArrayIndexOutOfBoundsException.
     */
    public static final int shadeIds[] = {
            100,
            R.drawable.shade1,
            R.drawable.shade2,
            R.drawable.shade3,
            R.drawable.shade4,
            R.drawable.shade5,
            R.drawable.shade6,
            R.drawable.shade7,
            R.drawable.shade8
    };

    /**
     * Neither tag is final, so any class can reassign it, and all later reads anywhere in the
     * process see the new text. Neither method in this class reads or writes either tag.
     */
    public static String filterTag = "filter";
    public static String cameraTag = "camera";

    /**
     * Builds the flag drawable list from scratch on every call, so two calls return equal but
     * separate lists. Each R.drawable constant is an int and is autoboxed to Integer as it is
     * added. The result has size 191, with valid indices 0 through 190.
     */
    public static List<Integer> getFlagResourceIds() {

        // ArrayList grows its backing array as entries are added, so no size has to be known up
        // front. Declaring the variable as List keeps the concrete class out of the return type.
        List<Integer> flagResourceIds = new ArrayList<Integer>();
        // add(index, element) appends only when index equals the current size. The list is empty
        // here, so 0 is the only index that does not throw.
        flagResourceIds.add(0, R.drawable.flag_afghanistan);

        // Every following call passes exactly the current size, so each add acts as an append. A
        // larger index throws IndexOutOfBoundsException; for example, add(5, x) throws when size
        // is 3. A smaller index inserts and shifts later entries right; for example, add(2, x) at
        // size 5 moves the old entries 2 to 4 into positions 3 to 5.
        flagResourceIds.add(1, R.drawable.flag_albania);
        flagResourceIds.add(2, R.drawable.flag_algeria);
        flagResourceIds.add(3, R.drawable.flag_andorra);
        flagResourceIds.add(4, R.drawable.flag_angola);
        flagResourceIds.add(5, R.drawable.flag_antigua_and_barbuda);
        flagResourceIds.add(6, R.drawable.flag_argentina);
        flagResourceIds.add(7, R.drawable.flag_armenia);
        flagResourceIds.add(8, R.drawable.flag_australia);
        flagResourceIds.add(9, R.drawable.flag_austria);
        flagResourceIds.add(10, R.drawable.flag_azerbaijan);
        flagResourceIds.add(11, R.drawable.flag_bahamas);
        flagResourceIds.add(12, R.drawable.flag_bahrain);
        flagResourceIds.add(13, R.drawable.flag_bangladesh);
        flagResourceIds.add(14, R.drawable.flag_barbados);
        flagResourceIds.add(15, R.drawable.flag_belarus);
        flagResourceIds.add(16, R.drawable.flag_belgium);
        flagResourceIds.add(17, R.drawable.flag_belize);
        flagResourceIds.add(18, R.drawable.flag_benin);
        flagResourceIds.add(19, R.drawable.flag_bhutan);
        flagResourceIds.add(20, R.drawable.flag_bolivia);
        flagResourceIds.add(21, R.drawable.flag_bosnia_and_herzegovina);
        flagResourceIds.add(22, R.drawable.flag_botswana);
        flagResourceIds.add(23, R.drawable.flag_brazil);
        flagResourceIds.add(24, R.drawable.flag_brunei);
        flagResourceIds.add(25, R.drawable.flag_bulgaria);
        flagResourceIds.add(26, R.drawable.flag_burkina_faso);
        flagResourceIds.add(27, R.drawable.flag_burma);
        flagResourceIds.add(28, R.drawable.flag_burundi);
        flagResourceIds.add(29, R.drawable.flag_verde);
        flagResourceIds.add(30, R.drawable.flag_cambodia);
        flagResourceIds.add(31, R.drawable.flag_cameroon);
        flagResourceIds.add(32, R.drawable.flag_canada);
        flagResourceIds.add(33, R.drawable.flag_central_african_republic_car);
        flagResourceIds.add(34, R.drawable.flag_chad);
        flagResourceIds.add(35, R.drawable.flag_chile);
        flagResourceIds.add(36, R.drawable.flag_china);
        flagResourceIds.add(37, R.drawable.flag_colombia);
        flagResourceIds.add(38, R.drawable.flag_comoros);
        flagResourceIds.add(39, R.drawable.flag_democratic_republic_of_the_congo);
        flagResourceIds.add(40, R.drawable.flag_republic_of_the_congo);
        flagResourceIds.add(41, R.drawable.flag_costa_rica);
        flagResourceIds.add(42, R.drawable.flag_croatia);
        flagResourceIds.add(43, R.drawable.flag_cuba);
        flagResourceIds.add(44, R.drawable.flag_cyprus);
        flagResourceIds.add(45, R.drawable.flag_czech_republic);
        flagResourceIds.add(46, R.drawable.flag_denmark);
        flagResourceIds.add(47, R.drawable.flag_djibouti);
        flagResourceIds.add(48, R.drawable.flag_dominica);
        flagResourceIds.add(49, R.drawable.flag_dominican_republic);
        flagResourceIds.add(50, R.drawable.flag_ecuador);
        flagResourceIds.add(51, R.drawable.flag_egypt);
        flagResourceIds.add(52, R.drawable.flag_el_salvador);
        flagResourceIds.add(53, R.drawable.flag_equatorial_guinea);
        flagResourceIds.add(54, R.drawable.flag_eritrea);
        flagResourceIds.add(55, R.drawable.flag_estonia);
        flagResourceIds.add(56, R.drawable.flag_ethiopia);
        flagResourceIds.add(57, R.drawable.flag_fiji);
        flagResourceIds.add(58, R.drawable.flag_finland);
        flagResourceIds.add(59, R.drawable.flag_france);
        flagResourceIds.add(60, R.drawable.flag_gabon);
        flagResourceIds.add(61, R.drawable.flag_gambia);
        flagResourceIds.add(62, R.drawable.flag_georgia);
        flagResourceIds.add(63, R.drawable.flag_germany);
        flagResourceIds.add(64, R.drawable.flag_ghana);
        flagResourceIds.add(65, R.drawable.flag_greece);
        flagResourceIds.add(66, R.drawable.flag_grenada);
        flagResourceIds.add(67, R.drawable.flag_guatemala);
        flagResourceIds.add(68, R.drawable.flag_guinea);
        flagResourceIds.add(69, R.drawable.flag_guyana);
        flagResourceIds.add(70, R.drawable.flag_haiti);
        flagResourceIds.add(71, R.drawable.flag_honduras);
        flagResourceIds.add(72, R.drawable.flag_hongkong);
        flagResourceIds.add(73, R.drawable.flag_hungary);
        flagResourceIds.add(74, R.drawable.flag_iceland);
        flagResourceIds.add(75, R.drawable.flag_india);
        flagResourceIds.add(76, R.drawable.flag_indonesia);
        flagResourceIds.add(77, R.drawable.flag_iran);
        flagResourceIds.add(78, R.drawable.flag_iraq);
        flagResourceIds.add(79, R.drawable.flag_ireland);
        flagResourceIds.add(80, R.drawable.flag_israel);
        flagResourceIds.add(81, R.drawable.flag_italy);
        flagResourceIds.add(82, R.drawable.flag_jamaica);
        flagResourceIds.add(83, R.drawable.flag_japan);
        flagResourceIds.add(84, R.drawable.flag_jordan);
        flagResourceIds.add(85, R.drawable.flag_kazakhstan);
        flagResourceIds.add(86, R.drawable.flag_kenya);
        flagResourceIds.add(87, R.drawable.flag_kiribati);
        flagResourceIds.add(88, R.drawable.flag_korea);
        flagResourceIds.add(89, R.drawable.flag_kuwait);
        flagResourceIds.add(90, R.drawable.flag_kyrgyzstan);
        flagResourceIds.add(91, R.drawable.flag_laos);
        flagResourceIds.add(92, R.drawable.flag_latvia);
        flagResourceIds.add(93, R.drawable.flag_lebanon);
        flagResourceIds.add(94, R.drawable.flag_lesotho);
        flagResourceIds.add(95, R.drawable.flag_liberia);
        flagResourceIds.add(96, R.drawable.flag_libya);
        flagResourceIds.add(97, R.drawable.flag_liechtenstein);
        flagResourceIds.add(98, R.drawable.flag_lithuania);
        flagResourceIds.add(99, R.drawable.flag_luxembourg);
        // Adding or removing an entry anywhere in this run means renumbering every later add here.
        // The matching entries in getFlagEmojis must be renumbered too, so that both lists keep
        // length 191 and the same positions.
        flagResourceIds.add(100, R.drawable.flag_macedonia_fyrom);
        flagResourceIds.add(101, R.drawable.flag_madagascar);
        flagResourceIds.add(102, R.drawable.flag_malawi);
        flagResourceIds.add(103, R.drawable.flag_malaysia);
        flagResourceIds.add(104, R.drawable.flag_maldives);
        flagResourceIds.add(105, R.drawable.flag_mali);
        flagResourceIds.add(106, R.drawable.flag_malta);
        flagResourceIds.add(107, R.drawable.flag_marshall_islands);
        flagResourceIds.add(108, R.drawable.flag_mauritania);
        flagResourceIds.add(109, R.drawable.flag_mauritius);
        flagResourceIds.add(110, R.drawable.flag_mexico);
        flagResourceIds.add(111, R.drawable.flag_micronesia);
        flagResourceIds.add(112, R.drawable.flag_moldova);
        flagResourceIds.add(113, R.drawable.flag_monaco);
        flagResourceIds.add(114, R.drawable.flag_mongolia);
        flagResourceIds.add(115, R.drawable.flag_montenegro);
        flagResourceIds.add(116, R.drawable.flag_morocco);
        flagResourceIds.add(117, R.drawable.flag_mozambique);
        flagResourceIds.add(118, R.drawable.flag_namibia);
        flagResourceIds.add(119, R.drawable.flag_nauru);
        flagResourceIds.add(120, R.drawable.flag_nepal);
        flagResourceIds.add(121, R.drawable.flag_netherlands);
        flagResourceIds.add(122, R.drawable.flag_new_zealand);
        flagResourceIds.add(123, R.drawable.flag_nicaragua);
        flagResourceIds.add(124, R.drawable.flag_niger);
        flagResourceIds.add(125, R.drawable.flag_nigeria);
        flagResourceIds.add(126, R.drawable.flag_north_korea);
        flagResourceIds.add(127, R.drawable.flag_norway);
        flagResourceIds.add(128, R.drawable.flag_oman);
        flagResourceIds.add(129, R.drawable.flag_pakistan);
        flagResourceIds.add(130, R.drawable.flag_panama);
        flagResourceIds.add(131, R.drawable.flag_papua_new_guinea);
        flagResourceIds.add(132, R.drawable.flag_paraguay);
        flagResourceIds.add(133, R.drawable.flag_peru);
        flagResourceIds.add(134, R.drawable.flag_philippines);
        flagResourceIds.add(135, R.drawable.flag_poland);
        flagResourceIds.add(136, R.drawable.flag_portugal);
        flagResourceIds.add(137, R.drawable.flag_qatar);
        flagResourceIds.add(138, R.drawable.flag_romania);
        flagResourceIds.add(139, R.drawable.flag_russia);
        flagResourceIds.add(140, R.drawable.flag_rwanda);
        flagResourceIds.add(141, R.drawable.flag_saint_kitts_and_nevis);
        flagResourceIds.add(142, R.drawable.flag_saint_lucia);
        flagResourceIds.add(143, R.drawable.flag_saint_vincent_and_the_grenadines);
        flagResourceIds.add(144, R.drawable.flag_samoa);
        flagResourceIds.add(145, R.drawable.flag_san_marino);
        flagResourceIds.add(146, R.drawable.flag_sao_tome_and_principe);
        flagResourceIds.add(147, R.drawable.flag_saudi_arabia);
        flagResourceIds.add(148, R.drawable.flag_senegal);
        flagResourceIds.add(149, R.drawable.flag_serbia);
        flagResourceIds.add(150, R.drawable.flag_seychelles);
        flagResourceIds.add(151, R.drawable.flag_sierra_leone);
        flagResourceIds.add(152, R.drawable.flag_singapore);
        flagResourceIds.add(153, R.drawable.flag_slovakia);
        flagResourceIds.add(154, R.drawable.flag_slovenia);
        flagResourceIds.add(155, R.drawable.flag_solomon_islands);
        flagResourceIds.add(156, R.drawable.flag_somalia);
        flagResourceIds.add(157, R.drawable.flag_south_africa);
        flagResourceIds.add(158, R.drawable.flag_south_korea);
        flagResourceIds.add(159, R.drawable.flag_spain);
        flagResourceIds.add(160, R.drawable.flag_sri_lanka);
        flagResourceIds.add(161, R.drawable.flag_sudan);
        flagResourceIds.add(162, R.drawable.flag_suriname);
        flagResourceIds.add(163, R.drawable.flag_sweden);
        flagResourceIds.add(164, R.drawable.flag_switzerland);
        flagResourceIds.add(165, R.drawable.flag_seriya);
        flagResourceIds.add(166, R.drawable.flag_taiwan);
        flagResourceIds.add(167, R.drawable.flag_tajikistan);
        flagResourceIds.add(168, R.drawable.flag_tanzania);
        flagResourceIds.add(169, R.drawable.flag_thailand);
        flagResourceIds.add(170, R.drawable.flag_togo);
        flagResourceIds.add(171, R.drawable.flag_tonga);
        flagResourceIds.add(172, R.drawable.flag_trinidad_and_tobago);
        flagResourceIds.add(173, R.drawable.flag_tunisia);
        flagResourceIds.add(174, R.drawable.flag_turkey);
        flagResourceIds.add(175, R.drawable.flag_turkmenistan);
        flagResourceIds.add(176, R.drawable.flag_tuvalu);
        flagResourceIds.add(177, R.drawable.flag_uganda);
        flagResourceIds.add(178, R.drawable.flag_ukraine);
        flagResourceIds.add(179, R.drawable.flag_united_arab_emirate_uae);
        flagResourceIds.add(180, R.drawable.flag_united_kingdom_uk);
        flagResourceIds.add(181, R.drawable.flag_united_states_of_america_usa);
        flagResourceIds.add(182, R.drawable.flag_uruguay);
        flagResourceIds.add(183, R.drawable.flag_uzbekistan);
        flagResourceIds.add(184, R.drawable.flag_vanuatu);
        flagResourceIds.add(185, R.drawable.flag_vatican_city_holy_see);
        flagResourceIds.add(186, R.drawable.flag_venezuela);
        flagResourceIds.add(187, R.drawable.flag_vietnam);
        flagResourceIds.add(188, R.drawable.flag_yemen);
        flagResourceIds.add(189, R.drawable.flag_zambia);
        // This is the last index. With 0 through 190 filled, size() is 191, and get(191) on the
        // result throws IndexOutOfBoundsException.
        flagResourceIds.add(190, R.drawable.flag_zimbabwe);

        // The list is returned as built and is still mutable. Callers can sort it or add and
        // remove entries without touching any data another caller sees.
        return flagResourceIds;
    }

    /**
     * Builds a string list the same way as getFlagResourceIds. A fresh ArrayList is created on
     * each call and filled by add(index, element) with indices 0 through 190 in rising order, so
     * its size is also 191 and positions line up with the drawable list by count.
     */
    public static List<String> getFlagEmojis() {

        // Grows the same way as the drawable list. Each call allocates the list again, but the
        // String literals it holds are interned constants, so repeated calls add new lists that
        // point at the same String objects.
        List<String> flagEmojis = new ArrayList<String>();
        flagEmojis.add(0,"\uD83c\uDDE6\uD83C\uDDEB");

        // As in the drawable list, each index must equal the list's current size at the time of
        // the call. Otherwise the add throws IndexOutOfBoundsException or shifts every later entry
        // one place right.
        flagEmojis.add(1,"\uD83C\uDDE6\uD83C\uDDF1");
        flagEmojis.add(2,"\uD83C\uDDE9\uD83C\uDDFF");
        flagEmojis.add(3,"\uD83C\uDDE6\uD83C\uDDE9");
        flagEmojis.add(4,"\uD83C\uDDE6\uD83C\uDDF4");
        flagEmojis.add(5,"\uD83C\uDDE6\uD83C\uDDEC");
        flagEmojis.add(6,"\uD83C\uDDE6\uD83C\uDDF7");
        flagEmojis.add(7,"\uD83C\uDDE6\uD83C\uDDF2");
        flagEmojis.add(8,"\uD83C\uDDE6\uD83C\uDDFA");
        flagEmojis.add(9,"\uD83C\uDDE6\uD83C\uDDF9");
        flagEmojis.add(10,"\uD83C\uDDE6\uD83C\uDDFF");
        flagEmojis.add(11,"\uD83C\uDDE7\uD83C\uDDF8");
        flagEmojis.add(12,"\uD83C\uDDE7\uD83C\uDDED");
        flagEmojis.add(13,"\uD83C\uDDE7\uD83C\uDDE9");
        flagEmojis.add(14,"\uD83C\uDDE7\uD83C\uDDE7");
        flagEmojis.add(15,"\uD83C\uDDE7\uD83C\uDDFE");
        flagEmojis.add(16,"\uD83C\uDDE7\uD83C\uDDEA");
        flagEmojis.add(17,"\uD83C\uDDE7\uD83C\uDDFF");
        flagEmojis.add(18,"\uD83C\uDDE7\uD83C\uDDEF");
        flagEmojis.add(19,"\uD83C\uDDE7\uD83C\uDDF9");
        flagEmojis.add(20,"\uD83C\uDDE7\uD83C\uDDF4");
        flagEmojis.add(21,"\uD83C\uDDE7\uD83C\uDDE6");
        flagEmojis.add(22,"\uD83C\uDDE7\uD83C\uDDFC");
        flagEmojis.add(23,"\uD83C\uDDE7\uD83C\uDDF7");
        flagEmojis.add(24,"\uD83C\uDDE7\uD83C\uDDF3");
        flagEmojis.add(25,"\uD83C\uDDE7\uD83C\uDDEC");
        flagEmojis.add(26,"\uD83C\uDDE7\uD83C\uDDEB");
        flagEmojis.add(27,"");
        flagEmojis.add(28,"\uD83C\uDDE7\uD83C\uDDEE");
        flagEmojis.add(29,"");
        flagEmojis.add(30,"\uD83C\uDDF0\uD83C\uDDED");
        flagEmojis.add(31,"\uD83C\uDDE8\uD83C\uDDF2");
        flagEmojis.add(32,"\uD83C\uDDE8\uD83C\uDDE6");
        flagEmojis.add(33,"\uD83C\uDDE8\uD83C\uDDEB");
        flagEmojis.add(34,"\uD83C\uDDF9\uD83C\uDDE9");
        flagEmojis.add(35,"\uD83C\uDDE8\uD83C\uDDF1");
        flagEmojis.add(36,"\uD83C\uDDE8\uD83C\uDDF3");
        flagEmojis.add(37,"\uD83C\uDDE8\uD83C\uDDF4");
        flagEmojis.add(38,"\uD83C\uDDF0\uD83C\uDDF2");
        flagEmojis.add(39,"");
        flagEmojis.add(40,"");
        flagEmojis.add(41,"\uD83C\uDDE8\uD83C\uDDF7");
        flagEmojis.add(42,"\uD83C\uDDED\uD83C\uDDF7");
        flagEmojis.add(43,"\uD83C\uDDE8\uD83C\uDDFA");
        flagEmojis.add(44,"\uD83C\uDDE8\uD83C\uDDFE");
        flagEmojis.add(45,"\uD83C\uDDE8\uD83C\uDDFF");
        flagEmojis.add(46,"\uD83C\uDDE9\uD83C\uDDF0");
        flagEmojis.add(47,"\uD83C\uDDE9\uD83C\uDDEF");
        flagEmojis.add(48,"\uD83C\uDDE9\uD83C\uDDF2");
        flagEmojis.add(49,"\uD83C\uDDE9\uD83C\uDDF4");
        flagEmojis.add(50,"\uD83C\uDDEA\uD83C\uDDE8");
        flagEmojis.add(51,"\uD83C\uDDEA\uD83C\uDDEC");
        flagEmojis.add(52,"\uD83C\uDDF8\uD83C\uDDFB");
        flagEmojis.add(53,"\uD83C\uDDEC\uD83C\uDDF6");
        flagEmojis.add(54,"\uD83C\uDDEA\uD83C\uDDF7");
        flagEmojis.add(55,"\uD83C\uDDEA\uD83C\uDDEA");
        flagEmojis.add(56,"\uD83C\uDDEA\uD83C\uDDF9");
        flagEmojis.add(57,"\uD83C\uDDEB\uD83C\uDDEF");
        flagEmojis.add(58,"\uD83C\uDDEB\uD83C\uDDEE");
        flagEmojis.add(59,"\uD83C\uDDEB\uD83C\uDDF7");
        flagEmojis.add(60,"\uD83C\uDDEC\uD83C\uDDE6");
        flagEmojis.add(61,"\uD83C\uDDEC\uD83C\uDDF2");
        flagEmojis.add(62,"\uD83C\uDDEC\uD83C\uDDEA");
        flagEmojis.add(63,"\uD83C\uDDE9\uD83C\uDDEA");
        flagEmojis.add(64,"\uD83C\uDDEC\uD83C\uDDED");
        flagEmojis.add(65,"\uD83C\uDDEC\uD83C\uDDF7");
        flagEmojis.add(66,"\uD83C\uDDEC\uD83C\uDDE9");
        flagEmojis.add(67,"\uD83C\uDDEC\uD83C\uDDF9");
        flagEmojis.add(68,"\uD83C\uDDEC\uD83C\uDDF3");
        flagEmojis.add(69,"\uD83C\uDDEC\uD83C\uDDFE");
        flagEmojis.add(70,"\uD83C\uDDED\uD83C\uDDF9");
        flagEmojis.add(71,"\uD83C\uDDED\uD83C\uDDF3");
        flagEmojis.add(72,"\uD83C\uDDED\uD83C\uDDF0");
        flagEmojis.add(73,"\uD83C\uDDED\uD83C\uDDFA");
        flagEmojis.add(74,"\uD83C\uDDEE\uD83C\uDDF8");
        flagEmojis.add(75,"\uD83C\uDDEE\uD83C\uDDF3");
        flagEmojis.add(76,"\uD83C\uDDEE\uD83C\uDDE9");
        flagEmojis.add(77,"\uD83C\uDDEE\uD83C\uDDF7");
        flagEmojis.add(78,"\uD83C\uDDEE\uD83C\uDDF6");
        flagEmojis.add(79,"\uD83C\uDDEE\uD83C\uDDEA");
        flagEmojis.add(80,"\uD83C\uDDEE\uD83C\uDDF1");
        flagEmojis.add(81,"\uD83C\uDDEE\uD83C\uDDF9");
        flagEmojis.add(82,"\uD83C\uDDEF\uD83C\uDDF2");
        flagEmojis.add(83,"\uD83C\uDDEF\uD83C\uDDF5");
        flagEmojis.add(84,"\uD83C\uDDEF\uD83C\uDDF4");
        flagEmojis.add(85,"\uD83C\uDDF0\uD83C\uDDFF");
        flagEmojis.add(86,"\uD83C\uDDF0\uD83C\uDDEA");
        flagEmojis.add(87,"\uD83C\uDDF0\uD83C\uDDEE");
        flagEmojis.add(88,"");
        flagEmojis.add(89,"\uD83C\uDDF0\uD83C\uDDFC");
        flagEmojis.add(90,"\uD83C\uDDF0\uD83C\uDDEC");
        flagEmojis.add(91,"");
        flagEmojis.add(92,"\uD83C\uDDF1\uD83C\uDDFB");
        flagEmojis.add(93,"\uD83C\uDDF1\uD83C\uDDE7");
        flagEmojis.add(94,"\uD83C\uDDF1\uD83C\uDDF8");
        flagEmojis.add(95,"\uD83C\uDDF1\uD83C\uDDF7");
        flagEmojis.add(96,"\uD83C\uDDF1\uD83C\uDDFE");
        flagEmojis.add(97,"\uD83C\uDDF1\uD83C\uDDEE");
        flagEmojis.add(98,"\uD83C\uDDF1\uD83C\uDDF9");
        flagEmojis.add(99,"\uD83C\uDDF1\uD83C\uDDFA");
        // This is position 100, the same position that holds flag_macedonia_fyrom in
        // getFlagResourceIds. Adding or removing an entry above this point changes the position of
        // every entry below it in this list only, unless the drawable list is changed the same
        // way.
        flagEmojis.add(100,"\uD83C\uDDF2\uD83C\uDDF0");
        flagEmojis.add(101,"\uD83C\uDDF2\uD83C\uDDEC");
        flagEmojis.add(102,"\uD83C\uDDF2\uD83C\uDDFC");
        flagEmojis.add(103,"\uD83C\uDDF2\uD83C\uDDFE");
        flagEmojis.add(104,"\uD83C\uDDF2\uD83C\uDDFB");
        flagEmojis.add(105,"\uD83C\uDDF2\uD83C\uDDF1");
        flagEmojis.add(106,"\uD83C\uDDF2\uD83C\uDDF9");
        flagEmojis.add(107,"\uD83C\uDDF2\uD83C\uDDED");
        flagEmojis.add(108,"\uD83C\uDDF2\uD83C\uDDF7");
        flagEmojis.add(109,"\uD83C\uDDF2\uD83C\uDDFA");
        flagEmojis.add(110,"\uD83C\uDDF2\uD83C\uDDFD");
        flagEmojis.add(111,"\uD83C\uDDEB\uD83C\uDDF2");
        flagEmojis.add(112,"\uD83C\uDDF2\uD83C\uDDE9");
        flagEmojis.add(113,"\uD83C\uDDF2\uD83C\uDDE8");
        flagEmojis.add(114,"\uD83C\uDDF2\uD83C\uDDF3");
        flagEmojis.add(115,"\uD83C\uDDF2\uD83C\uDDEA");
        flagEmojis.add(116,"\uD83C\uDDF2\uD83C\uDDE6");
        flagEmojis.add(117,"\uD83C\uDDF2\uD83C\uDDFF");
        flagEmojis.add(118,"\uD83C\uDDF3\uD83C\uDDE6");
        flagEmojis.add(119,"\uD83C\uDDF3\uD83C\uDDF7");
        flagEmojis.add(120,"\uD83C\uDDF3\uD83C\uDDF5");
        flagEmojis.add(121,"\uD83C\uDDF3\uD83C\uDDF1");
        flagEmojis.add(122,"\uD83C\uDDF3\uD83C\uDDFF");
        flagEmojis.add(123,"\uD83C\uDDF3\uD83C\uDDEE");
        flagEmojis.add(124,"\uD83C\uDDF3\uD83C\uDDEA");
        flagEmojis.add(125,"\uD83C\uDDF3\uD83C\uDDEC");
        flagEmojis.add(126,"\uD83C\uDDF0\uD83C\uDDF5");
        flagEmojis.add(127,"\uD83C\uDDF3\uD83C\uDDF4");
        flagEmojis.add(128,"\uD83C\uDDF4\uD83C\uDDF2");
        flagEmojis.add(129,"\uD83C\uDDF5\uD83C\uDDF0");
        flagEmojis.add(130,"\uD83C\uDDF5\uD83C\uDDE6");
        flagEmojis.add(131,"\uD83C\uDDF5\uD83C\uDDEC");
        flagEmojis.add(132,"\uD83C\uDDF5\uD83C\uDDFE");
        flagEmojis.add(133,"\uD83C\uDDF5\uD83C\uDDEA");
        flagEmojis.add(134,"\uD83C\uDDF5\uD83C\uDDED");
        flagEmojis.add(135,"\uD83C\uDDF5\uD83C\uDDF1");
        flagEmojis.add(136,"\uD83C\uDDF5\uD83C\uDDF9");
        flagEmojis.add(137,"\uD83C\uDDF6\uD83C\uDDE6");
        flagEmojis.add(138,"\uD83C\uDDF7\uD83C\uDDF4");
        flagEmojis.add(139,"\uD83C\uDDF7\uD83C\uDDFA");
        flagEmojis.add(140,"\uD83C\uDDF7\uD83C\uDDFC");
        flagEmojis.add(141,"\uD83C\uDDF0\uD83C\uDDF3");
        flagEmojis.add(142,"\uD83C\uDDF1\uD83C\uDDE8");
        flagEmojis.add(143,"\uD83C\uDDFB\uD83C\uDDE8");
        flagEmojis.add(144,"\uD83C\uDDFC\uD83C\uDDF8");
        flagEmojis.add(145,"\uD83C\uDDF8\uD83C\uDDF2");
        flagEmojis.add(146,"\uD83C\uDDF8\uD83C\uDDF9");
        flagEmojis.add(147,"\uD83C\uDDF8\uD83C\uDDE6");
        flagEmojis.add(148,"\uD83C\uDDF8\uD83C\uDDF3");
        flagEmojis.add(149,"\uD83C\uDDF7\uD83C\uDDF8");
        flagEmojis.add(150,"\uD83C\uDDF8\uD83C\uDDE8");
        flagEmojis.add(151,"\uD83C\uDDF8\uD83C\uDDF1");
        flagEmojis.add(152,"\uD83C\uDDF8\uD83C\uDDEC");
        flagEmojis.add(153,"\uD83C\uDDF8\uD83C\uDDF0");
        flagEmojis.add(154,"\uD83C\uDDF8\uD83C\uDDEE");
        flagEmojis.add(155,"\uD83C\uDDF8\uD83C\uDDE7");
        flagEmojis.add(156,"\uD83C\uDDF8\uD83C\uDDF4");
        flagEmojis.add(157,"\uD83C\uDDFF\uD83C\uDDE6");
        flagEmojis.add(158,"\uD83C\uDDF0\uD83C\uDDF7");
        flagEmojis.add(159,"\uD83C\uDDEA\uD83C\uDDF8");
        flagEmojis.add(160,"\uD83C\uDDF1\uD83C\uDDF0");
        flagEmojis.add(161,"\uD83C\uDDF8\uD83C\uDDE9");
        flagEmojis.add(162,"\uD83C\uDDF8\uD83C\uDDF7");
        flagEmojis.add(163,"\uD83C\uDDF8\uD83C\uDDEA");
        flagEmojis.add(164,"\uD83C\uDDE8\uD83C\uDDED");
        flagEmojis.add(165,"");
        flagEmojis.add(166,"\uD83C\uDDF9\uD83C\uDDFC");
        flagEmojis.add(167,"\uD83C\uDDF9\uD83C\uDDEF");
        flagEmojis.add(168,"\uD83C\uDDF9\uD83C\uDDFF");
        flagEmojis.add(169,"\uD83C\uDDF9\uD83C\uDDED");
        flagEmojis.add(170,"\uD83C\uDDF9\uD83C\uDDEC");
        flagEmojis.add(171,"\uD83C\uDDF9\uD83C\uDDF4");
        flagEmojis.add(172,"\uD83C\uDDF9\uD83C\uDDF9");
        flagEmojis.add(173,"\uD83C\uDDF9\uD83C\uDDF3");
        flagEmojis.add(174,"\uD83C\uDDF9\uD83C\uDDF7");
        flagEmojis.add(175,"\uD83C\uDDF9\uD83C\uDDF2");
        flagEmojis.add(176,"\uD83C\uDDF9\uD83C\uDDFB");
        flagEmojis.add(177,"\uD83C\uDDFA\uD83C\uDDEC");
        flagEmojis.add(178,"\uD83C\uDDFA\uD83C\uDDE6");
        flagEmojis.add(179,"\uD83C\uDDE6\uD83C\uDDEA");
        flagEmojis.add(180,"\uD83C\uDDEC\uD83C\uDDE7");
        flagEmojis.add(181,"\uD83C\uDDFA\uD83C\uDDF8");
        flagEmojis.add(182,"\uD83C\uDDFA\uD83C\uDDFE");
        flagEmojis.add(183,"\uD83C\uDDFA\uD83C\uDDFF");
        flagEmojis.add(184,"\uD83C\uDDFB\uD83C\uDDFA");
        flagEmojis.add(185,"\uD83C\uDDFB\uD83C\uDDE6");
        flagEmojis.add(186,"\uD83C\uDDFB\uD83C\uDDEA");
        flagEmojis.add(187,"\uD83C\uDDFB\uD83C\uDDF3");
        flagEmojis.add(188,"\uD83C\uDDFE\uD83C\uDDEA");
        flagEmojis.add(189,"\uD83C\uDDFF\uD83C\uDDF2");
        // This is the last index. The list ends with size 191, equal to the size of the list
        // returned by getFlagResourceIds.
        flagEmojis.add(190,"\uD83C\uDDFF\uD83C\uDDFC");

        // The list is returned as built and is still mutable. Changes a caller makes stay in that
        // caller's list, because the next call builds a new one.
        return flagEmojis;
    }
}
