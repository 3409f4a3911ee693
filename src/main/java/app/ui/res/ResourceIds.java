/*
 * Holds static lookup tables: int arrays STYLEABLE_1 through STYLEABLE_128, and int constants
 * named STYLEABLE_n_INDEX_i that each give a position inside array n. A constant is tied to its
 * array by name only. For every constant here, the value equals its i suffix and lies within that
 * array's bounds, so STYLEABLE_n[STYLEABLE_n_INDEX_i] reads element i. Every array lists its
 * values in strictly ascending order, so none holds a value twice and the smaller-magnitude values
 * always come first. There are no methods and no changing state, only the static initializer that
 * builds the arrays, and no array refers to another.
 */
package app.ui.res;

/**
 * Attribute id arrays for styled views, and the positions of single attributes
 * inside them. STYLEABLE_n_INDEX_i is position i within STYLEABLE_n.
 */
public final class ResourceIds {
    /**
     * These constants are compile-time constants, so javac copies their values into every class
     * that reads them; changing one here has no effect on such a class until it is recompiled.
     * Worked lookup: STYLEABLE_26 starts with seven smaller values, then 2130968708, 2130968709,
     * 2130968712, 2130968713 and 2130968715, so position 11 holds 2130968715. Inserting an entry
     * earlier in STYLEABLE_26 would shift that element while this constant stayed 11.
     */
    public static final int STYLEABLE_26_INDEX_11 = 11;
    /**
     * STYLEABLE_68 has 21 entries, positions 0 to 20, and its constants here cover 0 to 16 plus 19
     * and 20. Counting its six smaller values at positions 0 to 5, then 2130968645, 2130968646,
     * 2130968809, 2130968876 and 2130968979, position 11 holds 2130968981.
     */
    public static final int STYLEABLE_68_INDEX_11 = 11;
    /**
     * STYLEABLE_79 has exactly one entry, 2130969184, so 0 is its only valid index.
     */
    public static final int STYLEABLE_79_INDEX_0 = 0;
    /**
     * STYLEABLE_102 has ten entries, and constants exist for every position 0 to 9. Position 4
     * holds 2130968808.
     */
    public static final int STYLEABLE_102_INDEX_4 = 4;
    /**
     * STYLEABLE_118 has 63 entries: three smaller values followed by sixty larger ones. Position 7
     * is the fifth larger value, 2130968675.
     */
    public static final int STYLEABLE_118_INDEX_7 = 7;
    /**
     * Position 61 is the next-to-last slot of STYLEABLE_118 and holds 2130969331.
     */
    public static final int STYLEABLE_118_INDEX_61 = 61;
    public static final int STYLEABLE_26_INDEX_12 = 12;
    public static final int STYLEABLE_68_INDEX_12 = 12;
    public static final int STYLEABLE_102_INDEX_5 = 5;
    public static final int STYLEABLE_118_INDEX_8 = 8;
    /**
     * This is the highest index constant in the class. 62 is the final slot of the 63-entry
     * STYLEABLE_118 and holds 2130969332. Any index above 62 on that array would throw
     * ArrayIndexOutOfBoundsException.
     */
    public static final int STYLEABLE_118_INDEX_62 = 62;
    public static final int STYLEABLE_26_INDEX_13 = 13;
    public static final int STYLEABLE_68_INDEX_13 = 13;
    public static final int STYLEABLE_102_INDEX_6 = 6;
    public static final int STYLEABLE_118_INDEX_9 = 9;
    /**
     * STYLEABLE_19 has seven entries, all of the larger magnitude, and constants 0 through 6 name
     * each of them. Position 0 holds 2130968637.
     */
    public static final int STYLEABLE_19_INDEX_0 = 0;
    public static final int STYLEABLE_26_INDEX_14 = 14;
    public static final int STYLEABLE_68_INDEX_14 = 14;
    public static final int STYLEABLE_102_INDEX_7 = 7;
    public static final int STYLEABLE_118_INDEX_10 = 10;
    /**
     * STYLEABLE_119 holds three values, and its constants 0, 1 and 2 cover the whole array.
     * Position 0 holds 16842804, the value that also opens STYLEABLE_16, 17, 26, 77 and 121.
     */
    public static final int STYLEABLE_119_INDEX_0 = 0;
    public static final int STYLEABLE_19_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_15 = 15;
    public static final int STYLEABLE_68_INDEX_15 = 15;
    public static final int STYLEABLE_102_INDEX_8 = 8;
    public static final int STYLEABLE_118_INDEX_11 = 11;
    public static final int STYLEABLE_119_INDEX_1 = 1;
    public static final int STYLEABLE_19_INDEX_2 = 2;
    public static final int STYLEABLE_26_INDEX_16 = 16;
    public static final int STYLEABLE_68_INDEX_16 = 16;
    public static final int STYLEABLE_102_INDEX_9 = 9;
    public static final int STYLEABLE_118_INDEX_12 = 12;
    public static final int STYLEABLE_119_INDEX_2 = 2;
    public static final int STYLEABLE_19_INDEX_3 = 3;
    public static final int STYLEABLE_26_INDEX_17 = 17;
    /**
     * Position 19 of STYLEABLE_68 holds 2130969322 and position 20 holds 2130969323. The same two
     * values also close STYLEABLE_72 and STYLEABLE_103.
     */
    public static final int STYLEABLE_68_INDEX_19 = 19;
    public static final int STYLEABLE_118_INDEX_13 = 13;
    public static final int STYLEABLE_19_INDEX_4 = 4;
    public static final int STYLEABLE_26_INDEX_18 = 18;
    public static final int STYLEABLE_68_INDEX_20 = 20;
    public static final int STYLEABLE_118_INDEX_14 = 14;
    public static final int STYLEABLE_19_INDEX_5 = 5;
    public static final int STYLEABLE_26_INDEX_19 = 19;
    /**
     * STYLEABLE_44 holds two values. Its first, 2130968654, is also the only entry of
     * STYLEABLE_46, so STYLEABLE_44_INDEX_0 and STYLEABLE_46_INDEX_0 reach the same value through
     * different arrays.
     */
    public static final int STYLEABLE_44_INDEX_0 = 0;
    public static final int STYLEABLE_118_INDEX_15 = 15;
    public static final int STYLEABLE_19_INDEX_6 = 6;
    public static final int STYLEABLE_26_INDEX_20 = 20;
    public static final int STYLEABLE_44_INDEX_1 = 1;
    /**
     * STYLEABLE_69 has three entries. Its positions 1 and 2 hold 2130969272 and 2130969290, which
     * also sit at positions 4 and 6 of STYLEABLE_27.
     */
    public static final int STYLEABLE_69_INDEX_0 = 0;
    public static final int STYLEABLE_118_INDEX_16 = 16;
    public static final int STYLEABLE_26_INDEX_21 = 21;
    public static final int STYLEABLE_69_INDEX_1 = 1;
    /**
     * STYLEABLE_106 has eight entries, and constants 0 to 7 name each one. Position 0 holds its
     * only smaller value, 16843039.
     */
    public static final int STYLEABLE_106_INDEX_0 = 0;
    public static final int STYLEABLE_118_INDEX_17 = 17;
    public static final int STYLEABLE_26_INDEX_22 = 22;
    public static final int STYLEABLE_69_INDEX_2 = 2;
    /**
     * STYLEABLE_89 has 23 entries: three smaller ones, then twenty larger. Its constants here
     * cover positions 0 to 20 of 0 to 22.
     */
    public static final int STYLEABLE_89_INDEX_0 = 0;
    public static final int STYLEABLE_106_INDEX_1 = 1;
    public static final int STYLEABLE_118_INDEX_18 = 18;
    public static final int STYLEABLE_26_INDEX_23 = 23;
    /**
     * Zero is the only valid index of the one-element STYLEABLE_46.
     */
    public static final int STYLEABLE_46_INDEX_0 = 0;
    public static final int STYLEABLE_89_INDEX_1 = 1;
    public static final int STYLEABLE_106_INDEX_2 = 2;
    public static final int STYLEABLE_118_INDEX_19 = 19;
    /**
     * STYLEABLE_22 has twelve entries, and constants 0 to 11 name each of them. Its first two
     * values, 2130968645 and 2130968876, are also the first two of STYLEABLE_21.
     */
    public static final int STYLEABLE_22_INDEX_0 = 0;
    public static final int STYLEABLE_26_INDEX_24 = 24;
    /**
     * STYLEABLE_70 has ten entries, and its constants name positions 1 to 4 and 6 to 9. Position 1
     * holds 2130968835, the first value after the single smaller one at position 0.
     */
    public static final int STYLEABLE_70_INDEX_1 = 1;
    public static final int STYLEABLE_89_INDEX_2 = 2;
    public static final int STYLEABLE_106_INDEX_3 = 3;
    public static final int STYLEABLE_118_INDEX_20 = 20;
    public static final int STYLEABLE_22_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_25 = 25;
    /**
     * STYLEABLE_47 has two entries: 2130969017 at position 0 and 2130969101 at position 1.
     */
    public static final int STYLEABLE_47_INDEX_0 = 0;
    public static final int STYLEABLE_70_INDEX_2 = 2;
    public static final int STYLEABLE_89_INDEX_3 = 3;
    public static final int STYLEABLE_106_INDEX_4 = 4;
    public static final int STYLEABLE_118_INDEX_21 = 21;
    public static final int STYLEABLE_22_INDEX_2 = 2;
    public static final int STYLEABLE_26_INDEX_26 = 26;
    public static final int STYLEABLE_47_INDEX_1 = 1;
    public static final int STYLEABLE_70_INDEX_3 = 3;
    public static final int STYLEABLE_89_INDEX_4 = 4;
    public static final int STYLEABLE_106_INDEX_5 = 5;
    public static final int STYLEABLE_118_INDEX_22 = 22;
    public static final int STYLEABLE_22_INDEX_3 = 3;
    public static final int STYLEABLE_26_INDEX_27 = 27;
    public static final int STYLEABLE_70_INDEX_4 = 4;
    public static final int STYLEABLE_89_INDEX_5 = 5;
    public static final int STYLEABLE_106_INDEX_6 = 6;
    public static final int STYLEABLE_118_INDEX_23 = 23;
    public static final int STYLEABLE_22_INDEX_4 = 4;
    public static final int STYLEABLE_26_INDEX_28 = 28;
    /**
     * Position 6 of STYLEABLE_70 holds 2130969245. Position 5, between this and
     * STYLEABLE_70_INDEX_4, holds 2130969188 and has no constant.
     */
    public static final int STYLEABLE_70_INDEX_6 = 6;
    public static final int STYLEABLE_89_INDEX_6 = 6;
    public static final int STYLEABLE_106_INDEX_7 = 7;
    public static final int STYLEABLE_118_INDEX_24 = 24;
    public static final int STYLEABLE_22_INDEX_5 = 5;
    public static final int STYLEABLE_26_INDEX_29 = 29;
    public static final int STYLEABLE_70_INDEX_7 = 7;
    public static final int STYLEABLE_89_INDEX_7 = 7;
    public static final int STYLEABLE_118_INDEX_25 = 25;
    public static final int STYLEABLE_22_INDEX_6 = 6;
    public static final int STYLEABLE_26_INDEX_30 = 30;
    /**
     * STYLEABLE_50 has three entries: two smaller values, then 2130968953 at position 2. Constants
     * 0 to 2 cover all of them.
     */
    public static final int STYLEABLE_50_INDEX_0 = 0;
    public static final int STYLEABLE_70_INDEX_8 = 8;
    public static final int STYLEABLE_89_INDEX_8 = 8;
    public static final int STYLEABLE_118_INDEX_26 = 26;
    public static final int STYLEABLE_22_INDEX_7 = 7;
    public static final int STYLEABLE_26_INDEX_31 = 31;
    public static final int STYLEABLE_50_INDEX_1 = 1;
    public static final int STYLEABLE_70_INDEX_9 = 9;
    public static final int STYLEABLE_89_INDEX_9 = 9;
    public static final int STYLEABLE_118_INDEX_27 = 27;
    public static final int STYLEABLE_22_INDEX_8 = 8;
    public static final int STYLEABLE_26_INDEX_32 = 32;
    public static final int STYLEABLE_50_INDEX_2 = 2;
    public static final int STYLEABLE_89_INDEX_10 = 10;
    public static final int STYLEABLE_118_INDEX_28 = 28;
    public static final int STYLEABLE_22_INDEX_9 = 9;
    public static final int STYLEABLE_26_INDEX_33 = 33;
    /**
     * STYLEABLE_71 has ten entries, with constants 0 to 9. Its first four values, 16843191 to
     * 16843194, are also positions 1 to 4 of STYLEABLE_68. So STYLEABLE_71_INDEX_0 and
     * STYLEABLE_68_INDEX_1 name the same value in different arrays.
     */
    public static final int STYLEABLE_71_INDEX_0 = 0;
    public static final int STYLEABLE_89_INDEX_11 = 11;
    public static final int STYLEABLE_118_INDEX_29 = 29;
    public static final int STYLEABLE_22_INDEX_10 = 10;
    public static final int STYLEABLE_26_INDEX_34 = 34;
    public static final int STYLEABLE_71_INDEX_1 = 1;
    public static final int STYLEABLE_89_INDEX_12 = 12;
    public static final int STYLEABLE_118_INDEX_30 = 30;
    public static final int STYLEABLE_22_INDEX_11 = 11;
    public static final int STYLEABLE_26_INDEX_35 = 35;
    public static final int STYLEABLE_71_INDEX_2 = 2;
    public static final int STYLEABLE_89_INDEX_13 = 13;
    public static final int STYLEABLE_118_INDEX_31 = 31;
    public static final int STYLEABLE_26_INDEX_36 = 36;
    public static final int STYLEABLE_71_INDEX_3 = 3;
    public static final int STYLEABLE_89_INDEX_14 = 14;
    /**
     * STYLEABLE_113 holds only 2130969461, the same value found at position 1 of both STYLEABLE_73
     * and STYLEABLE_74.
     */
    public static final int STYLEABLE_113_INDEX_0 = 0;
    public static final int STYLEABLE_118_INDEX_32 = 32;
    public static final int STYLEABLE_23_INDEX_0 = 0;
    public static final int STYLEABLE_26_INDEX_37 = 37;
    public static final int STYLEABLE_71_INDEX_4 = 4;
    public static final int STYLEABLE_89_INDEX_15 = 15;
    public static final int STYLEABLE_118_INDEX_33 = 33;
    public static final int STYLEABLE_23_INDEX_1 = 1;
    /**
     * STYLEABLE_26 has 42 entries, positions 0 to 41, and the constants for it here run 0 to 37
     * and 39 to 41. Position 39 holds 2130969283.
     */
    public static final int STYLEABLE_26_INDEX_39 = 39;
    public static final int STYLEABLE_71_INDEX_5 = 5;
    public static final int STYLEABLE_89_INDEX_16 = 16;
    public static final int STYLEABLE_118_INDEX_34 = 34;
    public static final int STYLEABLE_23_INDEX_2 = 2;
    public static final int STYLEABLE_26_INDEX_40 = 40;
    public static final int STYLEABLE_71_INDEX_6 = 6;
    public static final int STYLEABLE_89_INDEX_17 = 17;
    public static final int STYLEABLE_118_INDEX_35 = 35;
    public static final int STYLEABLE_23_INDEX_3 = 3;
    public static final int STYLEABLE_26_INDEX_41 = 41;
    public static final int STYLEABLE_71_INDEX_7 = 7;
    public static final int STYLEABLE_89_INDEX_18 = 18;
    /**
     * STYLEABLE_116 has 16 entries: twelve smaller values, then four larger ones. Its constants
     * name positions 0 to 10, 12 and 14. Position 0 holds 16842901, which is also position 1 of
     * STYLEABLE_26.
     */
    public static final int STYLEABLE_116_INDEX_0 = 0;
    public static final int STYLEABLE_118_INDEX_36 = 36;
    public static final int STYLEABLE_23_INDEX_4 = 4;
    public static final int STYLEABLE_71_INDEX_8 = 8;
    public static final int STYLEABLE_89_INDEX_19 = 19;
    public static final int STYLEABLE_116_INDEX_1 = 1;
    public static final int STYLEABLE_118_INDEX_37 = 37;
    public static final int STYLEABLE_23_INDEX_5 = 5;
    /**
     * STYLEABLE_27 has seven entries, and constants 0 to 6 name each one.
     */
    public static final int STYLEABLE_27_INDEX_0 = 0;
    public static final int STYLEABLE_71_INDEX_9 = 9;
    public static final int STYLEABLE_89_INDEX_20 = 20;
    public static final int STYLEABLE_116_INDEX_2 = 2;
    public static final int STYLEABLE_118_INDEX_38 = 38;
    public static final int STYLEABLE_23_INDEX_6 = 6;
    public static final int STYLEABLE_27_INDEX_1 = 1;
    public static final int STYLEABLE_116_INDEX_3 = 3;
    public static final int STYLEABLE_118_INDEX_39 = 39;
    public static final int STYLEABLE_23_INDEX_7 = 7;
    public static final int STYLEABLE_27_INDEX_2 = 2;
    public static final int STYLEABLE_116_INDEX_4 = 4;
    public static final int STYLEABLE_118_INDEX_40 = 40;
    public static final int STYLEABLE_23_INDEX_8 = 8;
    public static final int STYLEABLE_27_INDEX_3 = 3;
    /**
     * STYLEABLE_73 and STYLEABLE_74 hold the same two values in the same order, 2130968694 then
     * 2130969461. They are separate array objects, each with its own pair of index constants.
     */
    public static final int STYLEABLE_73_INDEX_0 = 0;
    public static final int STYLEABLE_116_INDEX_5 = 5;
    public static final int STYLEABLE_118_INDEX_41 = 41;
    public static final int STYLEABLE_23_INDEX_9 = 9;
    public static final int STYLEABLE_27_INDEX_4 = 4;
    public static final int STYLEABLE_73_INDEX_1 = 1;
    public static final int STYLEABLE_116_INDEX_6 = 6;
    public static final int STYLEABLE_118_INDEX_42 = 42;
    public static final int STYLEABLE_23_INDEX_10 = 10;
    public static final int STYLEABLE_27_INDEX_5 = 5;
    public static final int STYLEABLE_116_INDEX_7 = 7;
    public static final int STYLEABLE_118_INDEX_43 = 43;
    public static final int STYLEABLE_11_INDEX_0 = 0;
    /**
     * Position 11 of STYLEABLE_23 holds 2130969274. The array's final slot, 12, holds 2130969277.
     */
    public static final int STYLEABLE_23_INDEX_11 = 11;
    public static final int STYLEABLE_27_INDEX_6 = 6;
    public static final int STYLEABLE_74_INDEX_0 = 0;
    public static final int STYLEABLE_116_INDEX_8 = 8;
    public static final int STYLEABLE_118_INDEX_44 = 44;
    public static final int STYLEABLE_11_INDEX_1 = 1;
    public static final int STYLEABLE_74_INDEX_1 = 1;
    /**
     * STYLEABLE_95 holds only 2130969143, which also sits at position 1 of STYLEABLE_30.
     */
    public static final int STYLEABLE_95_INDEX_0 = 0;
    public static final int STYLEABLE_116_INDEX_9 = 9;
    public static final int STYLEABLE_118_INDEX_45 = 45;
    public static final int STYLEABLE_11_INDEX_2 = 2;
    /**
     * STYLEABLE_67 holds only 16843296, which also appears at position 2 of STYLEABLE_101.
     */
    public static final int STYLEABLE_67_INDEX_0 = 0;
    public static final int STYLEABLE_116_INDEX_10 = 10;
    public static final int STYLEABLE_118_INDEX_46 = 46;
    public static final int STYLEABLE_11_INDEX_3 = 3;
    /**
     * STYLEABLE_29 has two entries, 2130968738 and 2130968741.
     */
    public static final int STYLEABLE_29_INDEX_0 = 0;
    /**
     * STYLEABLE_75 holds 2130969274 then 2130969277. The same pair sits at positions 37 and 38 of
     * STYLEABLE_26, 17 and 18 of STYLEABLE_68, 21 and 22 of STYLEABLE_89, and 53 and 54 of
     * STYLEABLE_118, each indexed within its own array.
     */
    public static final int STYLEABLE_75_INDEX_0 = 0;
    /**
     * Position 12 of STYLEABLE_116 holds 2130968943, the first of its larger values. That value
     * also appears in STYLEABLE_17.
     */
    public static final int STYLEABLE_116_INDEX_12 = 12;
    public static final int STYLEABLE_118_INDEX_47 = 47;
    public static final int STYLEABLE_11_INDEX_4 = 4;
    /**
     * Because each array is sorted ascending, the smaller-magnitude values fill the low positions.
     * Here those are positions 0 to 6 of STYLEABLE_26, and position 0 holds 16842804.
     */
    public static final int STYLEABLE_26_INDEX_0 = 0;
    public static final int STYLEABLE_29_INDEX_1 = 1;
    public static final int STYLEABLE_68_INDEX_0 = 0;
    public static final int STYLEABLE_75_INDEX_1 = 1;
    /**
     * Position 14 of STYLEABLE_116 holds 2130969370, which STYLEABLE_17 also holds. Position 15,
     * the last, holds 2130969398.
     */
    public static final int STYLEABLE_116_INDEX_14 = 14;
    public static final int STYLEABLE_118_INDEX_48 = 48;
    public static final int STYLEABLE_11_INDEX_5 = 5;
    public static final int STYLEABLE_26_INDEX_1 = 1;
    public static final int STYLEABLE_68_INDEX_1 = 1;
    public static final int STYLEABLE_118_INDEX_49 = 49;
    public static final int STYLEABLE_11_INDEX_6 = 6;
    public static final int STYLEABLE_26_INDEX_2 = 2;
    /**
     * STYLEABLE_30 has three entries, and constants 0 to 2 name them all.
     */
    public static final int STYLEABLE_30_INDEX_0 = 0;
    public static final int STYLEABLE_68_INDEX_2 = 2;
    /**
     * STYLEABLE_76 and STYLEABLE_77 differ only at position 0, with 16843958 against 16842804.
     * Positions 1 and 2 hold 16844159 and 2130969100 in both.
     */
    public static final int STYLEABLE_76_INDEX_0 = 0;
    public static final int STYLEABLE_99_INDEX_0 = 0;
    /**
     * Like STYLEABLE_99_INDEX_0 just above, this zero addresses a one-entry array: STYLEABLE_117,
     * which holds 2130969396.
     */
    public static final int STYLEABLE_117_INDEX_0 = 0;
    public static final int STYLEABLE_118_INDEX_50 = 50;
    public static final int STYLEABLE_11_INDEX_7 = 7;
    public static final int STYLEABLE_26_INDEX_3 = 3;
    public static final int STYLEABLE_30_INDEX_1 = 1;
    public static final int STYLEABLE_68_INDEX_3 = 3;
    public static final int STYLEABLE_76_INDEX_1 = 1;
    public static final int STYLEABLE_118_INDEX_51 = 51;
    public static final int STYLEABLE_26_INDEX_4 = 4;
    public static final int STYLEABLE_30_INDEX_2 = 2;
    public static final int STYLEABLE_68_INDEX_4 = 4;
    public static final int STYLEABLE_76_INDEX_2 = 2;
    public static final int STYLEABLE_100_INDEX_0 = 0;
    /**
     * Position 0 of STYLEABLE_118 holds 16842766. The same value opens STYLEABLE_45, 80 and 104
     * and is position 1 of STYLEABLE_81.
     */
    public static final int STYLEABLE_118_INDEX_0 = 0;
    public static final int STYLEABLE_118_INDEX_52 = 52;
    public static final int STYLEABLE_26_INDEX_5 = 5;
    public static final int STYLEABLE_68_INDEX_5 = 5;
    public static final int STYLEABLE_118_INDEX_1 = 1;
    /**
     * Position 55 of STYLEABLE_118 holds 2130969308. The constants for that array go from 52
     * straight to 55, and positions 53 and 54 hold the pair 2130969274 and 2130969277.
     */
    public static final int STYLEABLE_118_INDEX_55 = 55;
    /**
     * STYLEABLE_13 has two entries, 2130969095 and 2130969096.
     */
    public static final int STYLEABLE_13_INDEX_0 = 0;
    public static final int STYLEABLE_26_INDEX_6 = 6;
    public static final int STYLEABLE_68_INDEX_6 = 6;
    public static final int STYLEABLE_77_INDEX_0 = 0;
    public static final int STYLEABLE_118_INDEX_2 = 2;
    public static final int STYLEABLE_118_INDEX_56 = 56;
    public static final int STYLEABLE_13_INDEX_1 = 1;
    public static final int STYLEABLE_26_INDEX_7 = 7;
    public static final int STYLEABLE_68_INDEX_7 = 7;
    public static final int STYLEABLE_77_INDEX_1 = 1;
    /**
     * Position 0 of STYLEABLE_102 holds 2130968804. The array's values rise by one each step
     * except between position 4 (2130968808) and position 5 (2130968810).
     */
    public static final int STYLEABLE_102_INDEX_0 = 0;
    public static final int STYLEABLE_118_INDEX_3 = 3;
    public static final int STYLEABLE_118_INDEX_57 = 57;
    public static final int STYLEABLE_26_INDEX_8 = 8;
    public static final int STYLEABLE_68_INDEX_8 = 8;
    public static final int STYLEABLE_77_INDEX_2 = 2;
    public static final int STYLEABLE_102_INDEX_1 = 1;
    public static final int STYLEABLE_118_INDEX_4 = 4;
    public static final int STYLEABLE_118_INDEX_58 = 58;
    public static final int STYLEABLE_26_INDEX_9 = 9;
    public static final int STYLEABLE_68_INDEX_9 = 9;
    public static final int STYLEABLE_102_INDEX_2 = 2;
    public static final int STYLEABLE_118_INDEX_5 = 5;
    public static final int STYLEABLE_118_INDEX_59 = 59;
    public static final int STYLEABLE_26_INDEX_10 = 10;
    public static final int STYLEABLE_68_INDEX_10 = 10;
    public static final int STYLEABLE_102_INDEX_3 = 3;
    public static final int STYLEABLE_118_INDEX_6 = 6;
    public static final int STYLEABLE_118_INDEX_60 = 60;
    /**
     * The arrays, unlike the index constants, are built by the static initializer in declaration
     * order. The first read of any STYLEABLE array therefore initializes this class, while reading
     * only an index constant does not. STYLEABLE_1 has 29 entries, all of the larger magnitude.
     */
    public static final int[] STYLEABLE_1 = new int[]{2130968636, 2130968643, 2130968644, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791,
            2130968792, 2130968830, 2130968850, 2130968851, 2130968876, 2130968962, 2130968969, 2130968975,
            2130968976, 2130968979, 2130968990, 2130969008, 2130969118, 2130969185, 2130969233, 2130969240,
            2130969241, 2130969326, 2130969329, 2130969420, 2130969430};
    /**
     * A one-element array whose value, 16842931, also opens STYLEABLE_40 and STYLEABLE_62.
     */
    public static final int[] STYLEABLE_2 = new int[]{16842931};
    /**
     * A one-element array whose value, 16843071, also opens STYLEABLE_25.
     */
    public static final int[] STYLEABLE_3 = new int[]{16843071};
    /**
     * A zero-length array: it has no valid index, a loop over it runs zero times, and any element
     * access throws ArrayIndexOutOfBoundsException. No index constant names a position in it.
     */
    public static final int[] STYLEABLE_4 = new int[0];
    /**
     * Five of its six values also appear in STYLEABLE_1; only 2130968749 does not.
     */
    public static final int[] STYLEABLE_5 = new int[]{2130968636, 2130968643, 2130968749, 2130968962, 2130969329, 2130969430};
    public static final int[] STYLEABLE_6 = new int[]{2130968897, 2130968996};
    public static final int[] STYLEABLE_7 = new int[]{16842994, 2130968690, 2130968691, 2130969107, 2130969108, 2130969180, 2130969286, 2130969288};
    /**
     * Holds the same six values, in the same order, as STYLEABLE_109. They are distinct array
     * objects, so == between them is false.
     */
    public static final int[] STYLEABLE_8 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_9 = new int[]{16842960, 16843161};
    /**
     * Begins with 16843161, which is also the second entry of STYLEABLE_9 and the only entry of
     * STYLEABLE_110.
     */
    public static final int[] STYLEABLE_10 = new int[]{16843161, 16843849, 16843850, 16843851};
    public static final int[] STYLEABLE_11 = new int[]{16842964, 16843919, 16844096, 2130968876, 2130968898, 2130969097, 2130969098, 2130969320};
    public static final int[] STYLEABLE_12 = new int[]{2130969314, 2130969315, 2130969317, 2130969318};
    public static final int[] STYLEABLE_13 = new int[]{2130969095, 2130969096};
    public static final int[] STYLEABLE_14 = new int[]{16843033, 2130969304, 2130969418, 2130969419};
    public static final int[] STYLEABLE_15 = new int[]{16843074, 2130969414, 2130969415, 2130969416};
    public static final int[] STYLEABLE_16 = new int[]{16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * 21 entries: 16842804 first, then twenty larger values.
     */
    public static final int[] STYLEABLE_17 = new int[]{16842804, 2130968630, 2130968631, 2130968632, 2130968633, 2130968634, 2130968859, 2130968860,
            2130968861, 2130968862, 2130968864, 2130968865, 2130968866, 2130968867, 2130968921, 2130968943,
            2130968951, 2130969030, 2130969100, 2130969370, 2130969398};
    /**
     * 125 entries: two smaller values followed by 123 larger ones. No index constant in this class
     * points into it.
     */
    public static final int[] STYLEABLE_18 = new int[]{16842839, 16842926, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582,
            2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968591,
            2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599,
            2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
            2130968611, 2130968612, 2130968613, 2130968614, 2130968615, 2130968629, 2130968666, 2130968683,
            2130968684, 2130968685, 2130968686, 2130968687, 2130968692, 2130968693, 2130968705, 2130968714,
            2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968770,
            2130968771, 2130968777, 2130968802, 2130968847, 2130968848, 2130968849, 2130968852, 2130968854,
            2130968870, 2130968871, 2130968873, 2130968874, 2130968875, 2130968975, 2130968988, 2130969103,
            2130969104, 2130969105, 2130969106, 2130969109, 2130969110, 2130969111, 2130969112, 2130969113,
            2130969114, 2130969115, 2130969116, 2130969117, 2130969207, 2130969208, 2130969209, 2130969232,
            2130969234, 2130969244, 2130969246, 2130969247, 2130969248, 2130969268, 2130969269, 2130969270,
            2130969271, 2130969299, 2130969300, 2130969336, 2130969381, 2130969383, 2130969384, 2130969385,
            2130969387, 2130969388, 2130969389, 2130969390, 2130969393, 2130969394, 2130969432, 2130969433,
            2130969434, 2130969435, 2130969464, 2130969473, 2130969474, 2130969475, 2130969476, 2130969477,
            2130969478, 2130969479, 2130969480, 2130969481, 2130969482};
    public static final int[] STYLEABLE_19 = new int[]{2130968637, 2130968647, 2130968649, 2130968977, 2130969151, 2130969190, 2130969463};
    public static final int[] STYLEABLE_20 = new int[]{16843065, 2130968967, 2130968991, 2130969161, 2130969279, 2130969281, 2130969442, 2130969445,
            2130969447};
    public static final int[] STYLEABLE_21 = new int[]{2130968645, 2130968876, 2130968909, 2130968910, 2130968911, 2130968912, 2130968913, 2130968970,
            2130969201, 2130969203, 2130969204};
    public static final int[] STYLEABLE_22 = new int[]{2130968645, 2130968876, 2130969000, 2130969003, 2130969005, 2130969006, 2130969009, 2130969021,
            2130969022, 2130969023, 2130969029, 2130969158};
    /**
     * 13 entries, positions 0 to 12. One smaller value, 16843840, sits at position 0, and
     * constants name positions 0 to 11.
     */
    public static final int[] STYLEABLE_23 = new int[]{16843840, 2130968645, 2130968656, 2130968657, 2130968658, 2130968659, 2130968660, 2130968662,
            2130968663, 2130968664, 2130968956, 2130969274, 2130969277};
    public static final int[] STYLEABLE_24 = new int[]{2130968616};
    public static final int[] STYLEABLE_25 = new int[]{16843071, 16843072, 2130968696, 2130968697, 2130968698, 2130968700, 2130968701, 2130968702,
            2130968793, 2130968794, 2130968796, 2130968797, 2130968799};
    /**
     * 42 entries, with seven smaller values at positions 0 to 6. Adding or removing any entry here
     * would make the index constants for 26 point at different values.
     */
    public static final int[] STYLEABLE_26 = new int[]{16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968708, 2130968709,
            2130968712, 2130968713, 2130968715, 2130968716, 2130968717, 2130968719, 2130968720, 2130968721,
            2130968722, 2130968723, 2130968724, 2130968725, 2130968730, 2130968731, 2130968732, 2130968734,
            2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968887,
            2130968968, 2130968980, 2130968984, 2130969255, 2130969274, 2130969277, 2130969283, 2130969395,
            2130969399};
    public static final int[] STYLEABLE_27 = new int[]{2130968707, 2130968726, 2130968727, 2130968728, 2130969272, 2130969289, 2130969290};
    public static final int[] STYLEABLE_28 = new int[]{2130968992, 2130968994, 2130968995};
    public static final int[] STYLEABLE_29 = new int[]{2130968738, 2130968741};
    public static final int[] STYLEABLE_30 = new int[]{2130968739, 2130969143, 2130969273};
    public static final int[] STYLEABLE_31 = new int[]{2130968753, 2130968754, 2130968800, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904,
            2130968905, 2130968906, 2130969154, 2130969263, 2130969265, 2130969321, 2130969420, 2130969421,
            2130969431};
    public static final int[] STYLEABLE_32 = new int[]{2130969039, 2130969040};
    public static final int[] STYLEABLE_33 = new int[]{16843173, 16843551, 2130968617};
    public static final int[] STYLEABLE_34 = new int[]{16843015, 2130968688, 2130968694, 2130968695};
    public static final int[] STYLEABLE_35 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968620, 2130968651,
            2130968652, 2130968653, 2130968704, 2130968782, 2130968783, 2130968858, 2130968923, 2130968924,
            2130968925, 2130968926, 2130968927, 2130968928, 2130968929, 2130968930, 2130968931, 2130968932,
            2130968933, 2130968934, 2130968935, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941,
            2130969041, 2130969042, 2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048,
            2130969049, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056,
            2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064,
            2130969065, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072,
            2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080,
            2130969081, 2130969082, 2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089,
            2130969090, 2130969091, 2130969174, 2130969175, 2130969215, 2130969222, 2130969451, 2130969453,
            2130969465};
    public static final int[] STYLEABLE_36 = new int[]{16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968651, 2130968652, 2130968653, 2130968704,
            2130968779, 2130968782, 2130968783, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927,
            2130968928, 2130968929, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935,
            2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130969033, 2130969041, 2130969042,
            2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
            2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
            2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066,
            2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074,
            2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082,
            2130969084, 2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091,
            2130969094};
    public static final int[] STYLEABLE_37 = new int[]{2130968785, 2130969226};
    public static final int[] STYLEABLE_38 = new int[]{16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968620, 2130968651, 2130968652, 2130968653, 2130968704, 2130968782, 2130968783, 2130968845,
            2130968858, 2130968923, 2130968924, 2130968925, 2130968926, 2130968927, 2130968928, 2130968929,
            2130968930, 2130968931, 2130968932, 2130968933, 2130968934, 2130968935, 2130968937, 2130968938,
            2130968939, 2130968940, 2130968941, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045,
            2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053,
            2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
            2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069,
            2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077,
            2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969084, 2130969085, 2130969086,
            2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969174, 2130969175, 2130969215,
            2130969222, 2130969451, 2130969453};
    public static final int[] STYLEABLE_39 = new int[]{2130969026, 2130969319};
    public static final int[] STYLEABLE_40 = new int[]{16842931, 2130969036, 2130969037, 2130969038, 2130969083, 2130969092, 2130969093};
    public static final int[] STYLEABLE_41 = new int[]{2130968628, 2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968831,
            2130968832};
    public static final int[] STYLEABLE_42 = new int[]{2130968626, 2130968627, 2130968650, 2130968756, 2130968863, 2130968955, 2130969297, 2130969402};
    public static final int[] STYLEABLE_43 = new int[]{2130968752, 2130968876, 2130968907, 2130968968, 2130969283, 2130969287};
    public static final int[] STYLEABLE_44 = new int[]{2130968654, 2130968655};
    /**
     * 17 entries, beginning with the same 16842766 that opens STYLEABLE_118. No index constants
     * refer to it.
     */
    public static final int[] STYLEABLE_45 = new int[]{16842766, 2130968645, 2130968646, 2130968665, 2130968876, 2130968887, 2130968914, 2130968915,
            2130968968, 2130968978, 2130969153, 2130969239, 2130969255, 2130969274, 2130969277, 2130969283,
            2130969460};
    public static final int[] STYLEABLE_46 = new int[]{2130968654};
    public static final int[] STYLEABLE_47 = new int[]{2130969017, 2130969101};
    public static final int[] STYLEABLE_48 = new int[]{2130968944, 2130968945, 2130968946, 2130968947, 2130968948, 2130968949};
    public static final int[] STYLEABLE_49 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968942, 2130968950, 2130968951, 2130968952,
            2130969458};
    public static final int[] STYLEABLE_50 = new int[]{16843017, 16843264, 2130968953};
    public static final int[] STYLEABLE_51 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] STYLEABLE_52 = new int[]{16843173, 16844052};
    public static final int[] STYLEABLE_53 = new int[]{2130968619, 2130968682, 2130968801, 2130968821, 2130969199, 2130969256, 2130969257, 2130969258,
            2130969467};
    public static final int[] STYLEABLE_54 = new int[]{2130969201, 2130969203, 2130969204};
    public static final int[] STYLEABLE_55 = new int[]{16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968823, 2130968954, 2130969174, 2130969176, 2130969451, 2130969453};
    public static final int[] STYLEABLE_56 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968823, 2130968954, 2130969174, 2130969176, 2130969451, 2130969453, 2130969469,
            2130969470, 2130969471, 2130969472};
    public static final int[] STYLEABLE_57 = new int[]{2130968823, 2130968858, 2130968954, 2130969024, 2130969176, 2130969215, 2130969217, 2130969218,
            2130969219, 2130969220, 2130969291, 2130969451};
    public static final int[] STYLEABLE_58 = new int[]{16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968823, 2130968954, 2130969174, 2130969176, 2130969451, 2130969453, 2130969468,
            2130969469, 2130969470, 2130969471};
    public static final int[] STYLEABLE_59 = new int[]{2130968954, 2130969176, 2130969177, 2130969178, 2130969192, 2130969194, 2130969195, 2130969455,
            2130969456, 2130969457};
    public static final int[] STYLEABLE_60 = new int[]{16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968651, 2130968652, 2130968653, 2130968704, 2130968782, 2130968783, 2130969041, 2130969042,
            2130969043, 2130969044, 2130969045, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050,
            2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
            2130969059, 2130969060, 2130969061, 2130969062, 2130969063, 2130969064, 2130969065, 2130969066,
            2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969073, 2130969074, 2130969075,
            2130969076, 2130969077, 2130969078, 2130969079, 2130969080, 2130969081, 2130969082, 2130969084,
            2130969085, 2130969086, 2130969087, 2130969088, 2130969089, 2130969090, 2130969091, 2130969152,
            2130969156, 2130969160, 2130969164};
    public static final int[] STYLEABLE_61 = new int[]{16842927, 16842948, 16843046, 16843047, 16843048, 2130968851, 2130968853, 2130969157, 2130969282};
    public static final int[] STYLEABLE_62 = new int[]{16842931, 16842996, 16842997, 16843137};
    public static final int[] STYLEABLE_63 = new int[]{2130968989, 2130968993};
    public static final int[] STYLEABLE_64 = new int[]{16843436, 16843437};
    public static final int[] STYLEABLE_65 = new int[]{2130968638, 2130968639, 2130968640, 2130968641};
    public static final int[] STYLEABLE_66 = new int[]{2130969120, 2130969121, 2130969122, 2130969123, 2130969124};
    public static final int[] STYLEABLE_67 = new int[]{16843296};
    /**
     * 21 entries, with six smaller values at positions 0 to 5, so the first larger value,
     * 2130968645, is position 6.
     */
    public static final int[] STYLEABLE_68 = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968645, 2130968646, 2130968809,
            2130968876, 2130968979, 2130968981, 2130968982, 2130968983, 2130968985, 2130968986, 2130969255,
            2130969274, 2130969277, 2130969322, 2130969323};
    public static final int[] STYLEABLE_69 = new int[]{2130968706, 2130969272, 2130969290};
    public static final int[] STYLEABLE_70 = new int[]{16843277, 2130968835, 2130968836, 2130968837, 2130968838, 2130969188, 2130969245, 2130969483,
            2130969484, 2130969485};
    public static final int[] STYLEABLE_71 = new int[]{16843191, 16843192, 16843193, 16843194, 2130969001, 2130969010, 2130969011, 2130969018,
            2130969019, 2130969023};
    public static final int[] STYLEABLE_72 = new int[]{16843237, 2130968699, 2130968708, 2130968710, 2130968711, 2130968712, 2130969255, 2130969274,
            2130969277, 2130969316, 2130969322, 2130969323};
    /**
     * Identical in content to STYLEABLE_74, declared just below.
     */
    public static final int[] STYLEABLE_73 = new int[]{2130968694, 2130969461};
    public static final int[] STYLEABLE_74 = new int[]{2130968694, 2130969461};
    public static final int[] STYLEABLE_75 = new int[]{2130969274, 2130969277};
    public static final int[] STYLEABLE_76 = new int[]{16843958, 16844159, 2130969100};
    public static final int[] STYLEABLE_77 = new int[]{16842804, 16844159, 2130969100};
    public static final int[] STYLEABLE_78 = new int[]{2130968740, 2130969025};
    public static final int[] STYLEABLE_79 = new int[]{2130969184};
    public static final int[] STYLEABLE_80 = new int[]{16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] STYLEABLE_81 = new int[]{16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968590, 2130968608, 2130968610, 2130968618, 2130968786,
            2130968985, 2130968986, 2130969191, 2130969280, 2130969437};
    public static final int[] STYLEABLE_82 = new int[]{16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969238, 2130969324};
    public static final int[] STYLEABLE_83 = new int[]{2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170};
    public static final int[] STYLEABLE_84 = new int[]{2130968620, 2130968858, 2130969173, 2130969175, 2130969215, 2130969451};
    public static final int[] STYLEABLE_85 = new int[]{2130969193, 2130969196};
    public static final int[] STYLEABLE_86 = new int[]{2130968623, 2130968822, 2130969033, 2130969171, 2130969174, 2130969284};
    public static final int[] STYLEABLE_87 = new int[]{2130968839, 2130969034};
    public static final int[] STYLEABLE_88 = new int[]{2130969367, 2130969368, 2130969369};
    /**
     * 23 entries. Positions 0 to 2 hold the smaller values 16842964, 16842973 and 16843039.
     */
    public static final int[] STYLEABLE_89 = new int[]{16842964, 16842973, 16843039, 2130968876, 2130968961, 2130969000, 2130969002, 2130969004,
            2130969005, 2130969006, 2130969007, 2130969010, 2130969011, 2130969012, 2130969013, 2130969014,
            2130969015, 2130969016, 2130969020, 2130969023, 2130969158, 2130969274, 2130969277};
    public static final int[] STYLEABLE_90 = new int[]{2130968737, 2130969365};
    public static final int[] STYLEABLE_91 = new int[]{2130968855, 2130968856, 2130968857, 2130969099, 2130969148, 2130969155, 2130969179, 2130969187,
            2130969197, 2130969438, 2130969439, 2130969440};
    public static final int[] STYLEABLE_92 = new int[]{16843126, 16843465, 2130969198};
    public static final int[] STYLEABLE_93 = new int[]{2130969313};
    public static final int[] STYLEABLE_94 = new int[]{16842972, 16843551, 2130969072, 2130969174, 2130969465};
    public static final int[] STYLEABLE_95 = new int[]{2130969143};
    public static final int[] STYLEABLE_96 = new int[]{2130969162, 2130969462};
    public static final int[] STYLEABLE_97 = new int[]{2130969200, 2130969206};
    public static final int[] STYLEABLE_98 = new int[]{16842948, 16842987, 16842993, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920,
            2130969035, 2130969254, 2130969296, 2130969305};
    public static final int[] STYLEABLE_99 = new int[]{2130968997};
    public static final int[] STYLEABLE_100 = new int[]{2130968661};
    public static final int[] STYLEABLE_101 = new int[]{16842970, 16843039, 16843296, 16843364, 2130968742, 2130968778, 2130968841, 2130968957,
            2130968987, 2130969032, 2130969242, 2130969243, 2130969266, 2130969267, 2130969325, 2130969333,
            2130969466};
    /**
     * Ten entries, every one named by a STYLEABLE_102_INDEX constant above.
     */
    public static final int[] STYLEABLE_102 = new int[]{2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968810, 2130968811, 2130968812,
            2130968813, 2130968814};
    public static final int[] STYLEABLE_103 = new int[]{2130968793, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130969274,
            2130969277, 2130969322, 2130969323};
    public static final int[] STYLEABLE_104 = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130968959, 2130968960, 2130969027, 2130969028,
            2130969403, 2130969404, 2130969405, 2130969406, 2130969407, 2130969411, 2130969412, 2130969413,
            2130969417, 2130969442, 2130969443, 2130969444, 2130969446};
    public static final int[] STYLEABLE_105 = new int[]{2130969293, 2130969294, 2130969295};
    /**
     * Eight entries, every one named by a STYLEABLE_106_INDEX constant above.
     */
    public static final int[] STYLEABLE_106 = new int[]{16843039, 2130968609, 2130968621, 2130968642, 2130968645, 2130968646, 2130968876, 2130969149};
    public static final int[] STYLEABLE_107 = new int[]{16842930, 16843126, 16843131, 16843362, 2130969233};
    public static final int[] STYLEABLE_108 = new int[]{16842960, 2130968784};
    public static final int[] STYLEABLE_109 = new int[]{16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] STYLEABLE_110 = new int[]{16843161};
    public static final int[] STYLEABLE_111 = new int[]{2130968842};
    public static final int[] STYLEABLE_112 = new int[]{16843044, 16843045, 16843074, 2130969285, 2130969303, 2130969334, 2130969335, 2130969337,
            2130969408, 2130969409, 2130969410, 2130969441, 2130969448, 2130969449};
    public static final int[] STYLEABLE_113 = new int[]{2130969461};
    public static final int[] STYLEABLE_114 = new int[]{16842754, 16842994, 16843087};
    public static final int[] STYLEABLE_115 = new int[]{2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
            2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353,
            2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969362,
            2130969363, 2130969364};
    /**
     * 16 entries. The last four, 2130968943, 2130968951, 2130969370 and 2130969398, are also the
     * last four of STYLEABLE_17.
     */
    public static final int[] STYLEABLE_116 = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130968943, 2130968951, 2130969370, 2130969398};
    public static final int[] STYLEABLE_117 = new int[]{2130969396};
    /**
     * 63 entries, the array with the highest index constant here (62, its last slot).
     */
    public static final int[] STYLEABLE_118 = new int[]{16842766, 16842906, 16843088, 2130968671, 2130968672, 2130968673, 2130968674, 2130968675,
            2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968681, 2130968815, 2130968816,
            2130968817, 2130968818, 2130968819, 2130968820, 2130968879, 2130968880, 2130968881, 2130968882,
            2130968883, 2130968884, 2130968889, 2130968890, 2130968891, 2130968892, 2130968893, 2130968894,
            2130968895, 2130968899, 2130968963, 2130968964, 2130968965, 2130968966, 2130968971, 2130968972,
            2130968973, 2130968974, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969223,
            2130969224, 2130969225, 2130969235, 2130969236, 2130969237, 2130969274, 2130969277, 2130969308,
            2130969309, 2130969310, 2130969311, 2130969312, 2130969330, 2130969331, 2130969332};
    public static final int[] STYLEABLE_119 = new int[]{16842804, 2130968885, 2130968886};
    public static final int[] STYLEABLE_120 = new int[]{16842927, 16843072, 2130968689, 2130968750, 2130968751, 2130968787, 2130968788, 2130968789,
            2130968790, 2130968791, 2130968792, 2130969118, 2130969119, 2130969150, 2130969158, 2130969182,
            2130969183, 2130969233, 2130969326, 2130969327, 2130969328, 2130969420, 2130969422, 2130969423,
            2130969424, 2130969425, 2130969426, 2130969427, 2130969428, 2130969429};
    public static final int[] STYLEABLE_121 = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968645};
    public static final int[] STYLEABLE_122 = new int[]{16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840};
    public static final int[] STYLEABLE_123 = new int[]{16842960, 2130968635, 2130968780, 2130968781, 2130968872, 2130969034, 2130969172, 2130969215,
            2130969306, 2130969450, 2130969452};
    public static final int[] STYLEABLE_124 = new int[]{2130968784, 2130969250, 2130969251, 2130969252, 2130969253};
    public static final int[] STYLEABLE_125 = new int[]{16842752, 16842970, 2130969202, 2130969205, 2130969400};
    public static final int[] STYLEABLE_126 = new int[]{16842964, 2130968645, 2130968646};
    public static final int[] STYLEABLE_127 = new int[]{16842948};
    /**
     * The final table. Its three values, 16842960, 16842994 and 16842995, are all
     * smaller-magnitude. Array numbering runs from STYLEABLE_1 to STYLEABLE_128 with no number
     * skipped.
     */
    public static final int[] STYLEABLE_128 = new int[]{16842960, 16842994, 16842995};
}
