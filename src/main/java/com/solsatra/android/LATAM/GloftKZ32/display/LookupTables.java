/*
 * Holds constant tables as fields of an interface, so each one is implicitly public, static and
 * final and can be read unqualified by any implementing class. Most tables are array literals.
 * codeListC, codeCount, eventTable and colorTable come from the static builder methods at the end,
 * and the size fields copy the lengths of earlier tables. Fields initialize in textual order the
 * first time the interface initializes. None of these fields is a compile-time constant, so the
 * first read of any of them runs all three array builders.
 */
package com.solsatra.android.LATAM.GloftKZ32.display;

/**
 * final fixes only each array reference, not the elements: a write through any field changes the
 * single shared array, and every reader sees it.
 */
interface LookupTables
{
    /**
     * Reads as four consecutive pairs (0,1), (0,-1), (1,0), (-1,0), each with exactly one non-zero
     * entry of size 1; indices 2*k and 2*k+1 give pair k, for k from 0 to 3.
     */
    public static final int directionDeltas[] = { 0, 1, 0, -1, 1, 0, -1, 0 };
    public static final int codeListA[] = { 6, 2, 137, 3, 107 };
    /**
     * Holds all five values of codeListA plus 86, in a different order.
     */
    public static final int codeListB[] = new int[] { 86, 6, 137, 2, 3, 107 };
    /**
     * Depends on no other field, since buildCodeListC reads only its own locals, so its place in
     * the declaration order does not matter.
     */
    public static final int codeListC[] = buildCodeListC();
    public static final int keyMapD[] = { 5, 13, 4, 3, 0, 2, 6, 1, 15, 7, 8, 10, 9, 14, 21, 22, 17, 23, 25, 19, 24, 26, 11, 37, 38 };
    /**
     * 27 appears twice, at index 3 and again inside the ascending run, so a front-to-back search
     * for 27 returns 3; the run also skips 15 and 16.
     */
    public static final int[] keyMapE = new int[] { 85, 114, 115, 27, 1, 3, 5, 7, 11, 12, 13, 14, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 83, 84, 103, 102 };
    /**
     * Every value here appears in keyMapD, and in the same relative order.
     */
    public static final int keyMapF[] = { 13, 4, 2, 7, 21, 23, 26, 38 };
    /**
     * Like keyMapE, keyMapI and keyMapK, this table ends with 103 followed by 102, and its run
     * from 17 to 63 has no gaps.
     */
    public static final int[] keyMapG = new int[] { 99, 1, 5, 11, 12, 13, 14, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 103, 102 };
    public static final int keyMapH[] = { 13, 4, 6, 12, 11, 18, 26, 38 };
    public static final int[] keyMapI = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 14, 17, 15, 64, 123, 16, 69, 70, 136, 80, 81, 82, 108, 121, 122, 89, 90, 91, 105, 106, 107, 113, 87, 83, 124, 125, 126, 127, 128, 129, 130, 131, 132, 28, 92, 103, 102 };
    /**
     * Every value here also appears in keyMapD, but 11 sits earlier here than it does in keyMapD.
     */
    public static final int[] keyMapJ = new int[] { 5, 13, 4, 0, 2, 6, 1, 14, 17, 11, 19, 24, 26, 38 };
    /**
     * Holds 100 entries. 103 occurs at indices 94 and 98, so an index-of search returns 94. 15 and
     * 16 come after 84 rather than inside the runs 1 to 14 and 17 to 63.
     */
    public static final int[] keyMapK = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 83, 84, 15, 64, 16, 69, 70, 71, 72, 73, 74, 75, 136, 108, 121, 122, 109, 110, 111, 112, 80, 81, 82, 65, 66, 67, 68, 89, 90, 91, 92, 93, 94, 103, 104, 87, 106, 103, 102 };
    public static final int keyMapL[] = { 5, 0, 2, 3, 6, 4, 1, 8, 9, 10, 13, 15, 38 };
    /**
     * Gets 9 from buildCodeCount; because the value comes from a call, it is not inlined into
     * other classes, and they read it at run time.
     */
    public static final int codeCount = buildCodeCount();
    /**
     * Three groups take turns with first values 82, 70 and 81; each group's second value rises by
     * 1 per appearance, e.g. 82 pairs with 46, 47 and then 48.
     */
    public static final int[][] pairTableN = { { 82, 46 }, { 70, 40 }, { 81, 38 }, { 82, 47 }, { 70, 41 }, { 81, 39 }, { 82, 48 }, { 70, 42 }, { 81, 40 } };
    /**
     * Built the same way as pairTableN, cycling through 108, 121 and 80.
     */
    public static final int[][] pairTableO = { { 108, 50 }, { 121, 55 }, { 80, 49 }, { 108, 51 }, { 121, 56 }, { 80, 50 }, { 108, 52 }, { 121, 57 }, { 80, 51 } };
    public static final int[][] pairTableP = { { 69, 41 }, { 69, 42 }, { 69, 43 } };
    /**
     * Alternates 136 and 122, with the second value rising by 1 each time a first value repeats.
     */
    public static final int pairTableQ[][] = { { 136, 18 }, { 122, 62 }, { 136, 19 }, { 122, 63 }, { 136, 20 }, { 122, 64 } };
    public static final int limitValues[] = { 1500, 3, 11, 0, 200, 25, 25, 25, 1, 0, 0 };
    /**
     * The first nine rows cycle 23, 46 and 40, with second values 12, then 13, then 14; the last
     * two rows break that pattern.
     */
    public static final int[][] pairTableS = { { 23, 12 }, { 46, 12 }, { 40, 12 }, { 23, 13 }, { 46, 13 }, { 40, 13 }, { 23, 14 }, { 46, 14 }, { 40, 14 }, { 27, 4 }, { 61, 16 } };
    public static final int[][] pairTableT = { { 11, 50 }, { 11, 51 }, { 49, 8 }, { 49, 9 }, { 43, 4 }, { 47, 4 }, { 56, 8 }, { 56, 9 } };
    public static final int[][] pairTableU = { { 24, 4 }, { 39, 10 }, { 32, 4 }, { 63, 4 }, { 48, 16 }, { 39, 4 }, { 30, 4 }, { 48, 10 }, { 48, 4 } };
    public static final int[][] pairTableV = { { 17, 8 }, { 17, 9 }, { 30, 10 }, { 51, 8 }, { 51, 9 }, { 59, 4 }, { 26, 4 }, { 35, 8 }, { 35, 9 } };
    public static final int[][] pairTableW = { { 1, 14 }, { 53, 4 }, { 38, 16 }, { 38, 20 }, { 38, 24 }, { 38, 28 }, { 34, 64 }, { 34, 68 }, { 34, 72 }, { 34, 76 }, { 55, 4 }, { 57, 4 }, { 36, 4 }, { 31, 8 }, { 31, 9 }, { 52, 25 }, { 52, 27 }, { 52, 29 }, { 54, 8 }, { 54, 9 }, { 42, 8 }, { 42, 9 }, { 50, 8 }, { 50, 9 }, { 25, 8 }, { 28, 4 }, { 52, 24 } };
    /**
     * The two rows are identical, so sizePairTableX is 2 although there is only one distinct pair.
     */
    public static final int[][] pairTableX = { { 10, 13 }, { 10, 13 } };
    /**
     * Nine groups of four rows. Within a group the first value is fixed, the second rises by 1,
     * the fourth runs 0 to 3, and the third holds a group number from 0 to 8. The first three rows
     * of each group are exactly the pairs in pairTableN, O, P and Q. Group numbers do not follow
     * row order: the 121 rows carry 5, while the later 80 rows carry 4.
     */
    public static final int[][] pairTableY = { { 82, 46, 0, 0 }, { 82, 47, 0, 1 }, { 82, 48, 0, 2 }, { 82, 49, 0, 3 }, { 70, 40, 1, 0 }, { 70, 41, 1, 1 }, { 70, 42, 1, 2 }, { 70, 43, 1, 3 }, { 81, 38, 2, 0 }, { 81, 39, 2, 1 }, { 81, 40, 2, 2 }, { 81, 41, 2, 3 }, { 108, 50, 3, 0 }, { 108, 51, 3, 1 }, { 108, 52, 3, 2 }, { 108, 53, 3, 3 }, { 121, 55, 5, 0 }, { 121, 56, 5, 1 }, { 121, 57, 5, 2 }, { 121, 58, 5, 3 }, { 80, 49, 4, 0 }, { 80, 50, 4, 1 }, { 80, 51, 4, 2 }, { 80, 52, 4, 3 }, { 69, 41, 6, 0 }, { 69, 42, 6, 1 }, { 69, 43, 6, 2 }, { 69, 44, 6, 3 }, { 136, 18, 8, 0 }, { 136, 19, 8, 1 }, { 136, 20, 8, 2 }, { 136, 21, 8, 3 }, { 122, 62, 7, 0 }, { 122, 63, 7, 1 }, { 122, 64, 7, 2 }, { 122, 65, 7, 3 } };
    /**
     * 27 rows that all start with 83; the second values are the even numbers 0 to 52, each exactly
     * once, in a fixed order.
     */
    public static final int[][] pairTableZ = { { 83, 12 }, { 83, 10 }, { 83, 8 }, { 83, 6 }, { 83, 16 }, { 83, 4 }, { 83, 14 }, { 83, 0 }, { 83, 2 }, { 83, 30 }, { 83, 28 }, { 83, 26 }, { 83, 24 }, { 83, 34 }, { 83, 22 }, { 83, 32 }, { 83, 18 }, { 83, 20 }, { 83, 48 }, { 83, 46 }, { 83, 44 }, { 83, 42 }, { 83, 52 }, { 83, 40 }, { 83, 50 }, { 83, 36 }, { 83, 38 } };
    /**
     * 15 rows starting with 103, whose second values cover 7 to 21 once each.
     */
    public static final int[][] pairTableA = { { 103, 21 }, { 103, 19 }, { 103, 20 }, { 103, 10 }, { 103, 11 }, { 103, 12 }, { 103, 16 }, { 103, 17 }, { 103, 18 }, { 103, 13 }, { 103, 14 }, { 103, 15 }, { 103, 7 }, { 103, 8 }, { 103, 9 } };
    /**
     * Concatenates all of pairTableA, the first 18 rows of pairTableZ, and 22 rows starting with
     * 84 whose second values cover 0 to 21 once each, for 55 rows in all.
     */
    public static final int[][] pairTableB = { { 103, 21 }, { 103, 19 }, { 103, 20 }, { 103, 10 }, { 103, 11 }, { 103, 12 }, { 103, 16 }, { 103, 17 }, { 103, 18 }, { 103, 13 }, { 103, 14 }, { 103, 15 }, { 103, 7 }, { 103, 8 }, { 103, 9 }, { 83, 12 }, { 83, 10 }, { 83, 8 }, { 83, 6 }, { 83, 16 }, { 83, 4 }, { 83, 14 }, { 83, 0 }, { 83, 2 }, { 83, 30 }, { 83, 28 }, { 83, 26 }, { 83, 24 }, { 83, 34 }, { 83, 22 }, { 83, 32 }, { 83, 18 }, { 83, 20 }, { 84, 21 }, { 84, 18 }, { 84, 13 }, { 84, 4 }, { 84, 17 }, { 84, 3 }, { 84, 14 }, { 84, 2 }, { 84, 20 }, { 84, 19 }, { 84, 16 }, { 84, 7 }, { 84, 8 }, { 84, 15 }, { 84, 9 }, { 84, 1 }, { 84, 5 }, { 84, 11 }, { 84, 0 }, { 84, 10 }, { 84, 6 }, { 84, 12 } };
    public static final int[][] pairTableC = { { 103, 10 }, { 103, 11 }, { 103, 12 }, { 103, 22 }, { 103, 26 }, { 103, 28 }, { 103, 0 }, { 103, 1 }, { 103, 2 }, { 103, 4 }, { 103, 27 }, { 103, 29 } };
    /**
     * Rows differ in length: two rows carry four values, copied from pairTableY, and the rest
     * carry two. Reading index 2 or 3 therefore needs a length check, or it throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[][] pairTableD = { { 40, 14 }, { 121, 57, 5, 2 }, { 122, 64, 7, 2 }, { 25, 9 }, { 54, 9 }, { 133, 4 } };
    public static final int[][] pairTableE = { { 103, 23 }, { 103, 24 }, { 103, 25 } };
    /**
     * 100 appears twice, at indices 3 and 5.
     */
    public static final int shortCodes[] = { 8, 18, 34, 100, 19, 100 };
    public static final int[] maskValues = { 1, 2, 4, 16 };
    public static final int[] rangeValues = { 15, 16, 17, 18 };
    public static final int mask[] = { 19, 20, 21, 22 };
    /**
     * Columns 0 and 2 stay at 3 and 103. Column 1 rises from 98 to 102 and then holds, while
     * column 3 falls by one per row from 6 to 0.
     */
    public static final int triplesJ[][] = { { 3, 98, 103, 6 }, { 3, 99, 103, 5 }, { 3, 100, 103, 4 }, { 3, 101, 103, 3 }, { 3, 102, 103, 2 }, { 3, 102, 103, 1 }, { 3, 102, 103, 0 } };
    /**
     * Ten values, strictly decreasing from 200 to 5, so index order is also size order.
     */
    public static final int[] stepValues = { 200, 150, 120, 100, 80, 65, 40, 20, 10, 5 };
    public static final int pairTableL[][] = { { 36, 128 } };
    public static final int pairTableM[][] = { { 87, 44 }, { 666, 342 }, { 740, 327 } };
    public static final int pairTableN2[][] = { { 20, 162 }, { 620, 412 } };
    public static final int pairTableO2[][] = { { 60, 137 } };
    /**
     * In every row the third value is the second plus 15, e.g. {91, 6, 21}; the second values
     * cover 0 to 14 once each.
     */
    public static final int tripleTableP[][] = new int[][] { { 91, 6, 21 }, { 91, 14, 29 }, { 91, 10, 25 }, { 91, 8, 23 }, { 91, 0, 15 }, { 91, 12, 27 }, { 91, 11, 26 }, { 91, 7, 22 }, { 91, 13, 28 }, { 91, 5, 20 }, { 91, 9, 24 }, { 91, 2, 17 }, { 91, 4, 19 }, { 91, 3, 18 }, { 91, 1, 16 } };
    public static final int eventTable[][] = buildEventTable();
    /**
     * Each codeSet has five entries ending 0, 3. Most follow a, a+2, a+1 in the first three slots,
     * e.g. {14, 16, 15}, but codeSetV and codeSetE2 do not.
     */
    public static final int[] codeSetV = { 1, 5, 2, 0, 3 };
    public static final int[] codeSetW = { 14, 16, 15, 0, 3 };
    public static final int[] codeSetX = { 17, 19, 18, 0, 3 };
    public static final int[] codeSetY = { 20, 22, 21, 0, 3 };
    public static final int[] codeSetZ = { 68, 70, 69, 0, 3 };
    public static final int[] codeSetA2 = { 35, 37, 36, 0, 3 };
    public static final int[] codeSetB2 = { 53, 55, 54, 0, 3 };
    public static final int[] codeSetC2 = { 62, 64, 63, 0, 3 };
    /**
     * Has the same contents as codeSetZ but is a separate array, so writing to one leaves the
     * other unchanged.
     */
    public static final int[] codeSetD2 = { 68, 70, 69, 0, 3 };
    public static final int[] codeSetE2 = { 75, 78, 76, 0, 3 };
    public static final int[] codeSetF2 = { 79, 81, 80, 0, 3 };
    public static final int offsetValues[] = new int[] { 15, 23, 35 };
    public static final int[] unitValues = { 1, 1, 1 };
    public static final int singleCode[] = { 53 };
    public static final int oneValue[] = { 1 };
    public static final int triCodes[] = { 6, 18, 10 };
    /**
     * 32 values running from 0 down to -8, up through 0 to 8, then down to 1. Neighbours differ by
     * exactly 1, and so do the last and first entries, so an index taken modulo sizeWave steps
     * smoothly across the wrap: index 31 gives 1, then 32 % 32 gives 0.
     */
    public static final int waveValues[] = { 0, -1, -2, -3, -4, -5, -6, -7, -8, -7, -6, -5, -4, -3, -2, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 7, 6, 5, 4, 3, 2, 1 };
    /**
     * Each size line has to stay below its table, because interface fields initialize in textual
     * order.
     */
    public static final int sizeWave = waveValues.length;
    public static final int sizePairTableS = pairTableS.length;
    public static final int sizePairTableT = pairTableT.length;
    public static final int sizePairTableU = pairTableU.length;
    public static final int sizePairTableV = pairTableV.length;
    public static final int sizePairTableW = pairTableW.length;
    public static final int sizePairTableY = pairTableY.length;
    public static final int sizePairTableZ = pairTableZ.length;
    public static final int sizePairTableA = pairTableA.length;
    public static final int sizePairTableB = pairTableB.length;
    public static final int sizePairTableX = pairTableX.length;
    public static final int sizePairTableE = pairTableE.length;
    /**
     * idListA (28 values) and idListB (68 values) are both ascending and share no value, so
     * Arrays.binarySearch works on either as long as that order is kept.
     */
    public static final int idListA[] = { 0, 1, 3, 4, 6, 7, 9, 19, 22, 26, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54 };
    public static final int idListB[] = { 2, 5, 10, 14, 16, 18, 20, 23, 27, 55, 57, 58, 59, 60, 61, 63, 104, 105, 106, 108, 109, 110, 112, 113, 114, 116, 117, 118, 120, 121, 123, 124, 125, 126, 128, 129, 130, 132, 133, 134, 136, 137, 141, 142, 143, 144, 145, 146, 147, 148, 149, 150, 151, 152, 153, 154, 155, 156, 157, 158, 159, 160, 161, 162, 163, 164, 165, 166 };
    /**
     * Holds the same value as sizePairTableU.
     */
    public static final int sizePairTableUAlt = pairTableU.length;
    /**
     * Nine short entries; only indices 4 and 6 are non-zero.
     */
    public static final short sdefaultValues[] = { 0, 0, 0, 0, 9, 0, 99, 0, 0 };
    public static final int[][] pairTableF = { { 143, 6 }, { 412, 4 }, { 546, 5 } };
    /**
     * The last entry, 15, is the bitwise OR of the four entries before it: 1 | 2 | 4 | 8.
     */
    public static final int bitMasks[] = { 1, 2, 4, 8, 15 };
    /**
     * 80 rows. The first 30 rows start with 103 and come in triples, each followed by its reverse
     * (e.g. 20, 19, 21 then 21, 19, 20), covering 7 to 21 twice. Then come all of pairTableZ, the
     * 22 rows of 84 in pairTableB's order, and a final {103, 10}.
     */
    public static final int[][] pairTableG = { { 103, 20 }, { 103, 19 }, { 103, 21 }, { 103, 21 }, { 103, 19 }, { 103, 20 }, { 103, 12 }, { 103, 11 }, { 103, 10 }, { 103, 10 }, { 103, 11 }, { 103, 12 }, { 103, 18 }, { 103, 17 }, { 103, 16 }, { 103, 16 }, { 103, 17 }, { 103, 18 }, { 103, 15 }, { 103, 14 }, { 103, 13 }, { 103, 13 }, { 103, 14 }, { 103, 15 }, { 103, 9 }, { 103, 8 }, { 103, 7 }, { 103, 7 }, { 103, 8 }, { 103, 9 }, { 83, 12 }, { 83, 10 }, { 83, 8 }, { 83, 6 }, { 83, 16 }, { 83, 4 }, { 83, 14 }, { 83, 0 }, { 83, 2 }, { 83, 30 }, { 83, 28 }, { 83, 26 }, { 83, 24 }, { 83, 34 }, { 83, 22 }, { 83, 32 }, { 83, 18 }, { 83, 20 }, { 83, 48 }, { 83, 46 }, { 83, 44 }, { 83, 42 }, { 83, 52 }, { 83, 40 }, { 83, 50 }, { 83, 36 }, { 83, 38 }, { 84, 21 }, { 84, 18 }, { 84, 13 }, { 84, 4 }, { 84, 17 }, { 84, 3 }, { 84, 14 }, { 84, 2 }, { 84, 20 }, { 84, 19 }, { 84, 16 }, { 84, 7 }, { 84, 8 }, { 84, 15 }, { 84, 9 }, { 84, 1 }, { 84, 5 }, { 84, 11 }, { 84, 0 }, { 84, 10 }, { 84, 6 }, { 84, 12 }, { 103, 10 } };
    /**
     * The first two values of every row form a pair that also appears in pairTableS, T, U or V;
     * e.g. {26, 4, 6} starts with pairTableV's {26, 4}.
     */
    public static final int colorTable[][] = buildColorTable();
    public static final int percentValues[] = { 100, 75, 50 };
    
    /**
     * Returns a fixed 9. Interface methods are implicitly public, so this can also be called
     * directly as LookupTables.buildCodeCount().
     */
    static int buildCodeCount() {
        return 9;
    }
    
    /**
     * Creates a new array on each call, so any caller other than the codeListC initializer gets
     * its own array, not shared with codeListC.
     */
    static int[] buildCodeListC() {
        // this second list is built but never used
        final int[] cList2 = new int[] { 69, 70, 122, 71, 72, 73, 74, 75, 136, 76, 77, 78, 79, 121, 108, 109, 110, 111, 112, 80, 81, 82 };
        // Starts with 115, 1, 120, 133, followed by the run 2 to 14 and then 17 to 63.
        final int[] clist = new int[] { 
            115, 1, 120, 133, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 83, 84, 15, 64, 16, 114, 69, 70, 71, 72, 73, 74, 75, 136, 108, 121, 122, 109, 110, 111, 112, 80, 81, 82, 65, 66, 67, 68, 89, 90, 91, 92, 93, 94, 103, 104, 107, 87, 88, 102, 134, 135, 119, 113, 86 };
        return clist;
    }
    
    /**
     * Returns 27 rows of five values: one nine-row block written three times, so row i equals row
     * i+9 and row i+18 for i from 0 to 8.
     */
    static int[][] buildEventTable() {
        // built but never used
        final int[][] events = new int[][] { {302, 319}, {300, 317}, {301, 318}, {307, 322}, {304, 321}, {303, 320}, {308, 323}, {309, 324}, {310, 325}, {311, 326}, {312, 327}, {313, 328}, {314, 329}, {315, 331}, {316, 330} };
        // Only the last row of each block has a fifth value that differs from its fourth: 65
        // against 64.
        return new int[][] {
            {131, 0, -1, 66, 66},
            {128, 0, -1, 63, 63},
            {127, 0, -1, 63, 63},
            {126, 0, -1, 63, 63},
            {130, 0, 1, 68, 68},
            {124, 2, 3, 65, 65},
            {129, 0, 1, 67, 67},
            {124, 0, 1, 62, 62},
            {124, -1, 4, 64, 65},
            {131, 0, -1, 66, 66},
            {128, 0, -1, 63, 63},
            {127, 0, -1, 63, 63},
            {126, 0, -1, 63, 63},
            {130, 0, 1, 68, 68},
            {124, 2, 3, 65, 65},
            {129, 0, 1, 67, 67},
            {124, 0, 1, 62, 62},
            {124, -1, 4, 64, 65},
            {131, 0, -1, 66, 66},
            {128, 0, -1, 63, 63},
            {127, 0, -1, 63, 63},
            {126, 0, -1, 63, 63},
            {130, 0, 1, 68, 68},
            {124, 2, 3, 65, 65},
            {129, 0, 1, 67, 67},
            {124, 0, 1, 62, 62},
            {124, -1, 4, 64, 65}
        };
    }

    /**
     * Returns a new 30-row array of triples on each call; only the returned array is stored in
     * colorTable.
     */
    static int[][] buildColorTable() {
        // built but never used
        final int[] cs = new int[] { 16711680, 999424, 255, 16711935, 4095, 65280, 983055, 983040 };
        // In every row the third value is larger than the second, by between 2 and 14.
        return new int[][] { 
            {26, 4, 6}, 
            {27, 4, 6}, 
            {17, 8, 12}, 
            {17, 9, 14}, 
            {32, 4, 6}, 
            {11, 50, 54}, 
            {11, 51, 56}, 
            {30, 4, 12}, 
            {30, 10, 14}, 
            {35, 8, 12}, 
            {35, 9, 14}, 
            {39, 10, 14}, 
            {39, 4, 12}, 
            {24, 4, 6}, 
            {40, 13, 18}, 
            {40, 14, 20}, 
            {43, 4, 6}, 
            {63, 4, 6}, 
            {46, 14, 18}, 
            {47, 4, 6}, 
            {48, 4, 18}, 
            {48, 10, 20}, 
            {48, 16, 22}, 
            {49, 8, 12}, 
            {49, 9, 14}, 
            {51, 8, 12}, 
            {51, 9, 14}, 
            {56, 8, 12}, 
            {56, 9, 14}, 
            {59, 4, 6}
        };
    }
}
