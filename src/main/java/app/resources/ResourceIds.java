/*
 * Holds fixed tables of integer ids, grouped into int arrays, along with int constants that each
 * give the zero-based position of one id inside one particular array. Nothing here computes
 * anything. The arrays are built once when the class is initialised, and the constants are
 * literals. An INDEX_OF constant is valid only with the array whose name prefix it shares, because
 * the same id often sits at different positions in different arrays. Some arrays have a constant
 * for every slot, some for only a few, and many have none at all.
 */
package app.resources;

/**
 * Styleable attribute id arrays and the positions of attributes within them.
 * Each array is named by its first id, its last id and its length; each index
 * constant gives the position of one attribute id inside its array.
 */
public abstract class ResourceIds {

  /**
   * Worked through the naming rule: the first entry is 16842964, the last is 2130969805 and there
   * are nine entries, which gives the suffix 16842964_2130969805_9. The entries ascend, so the
   * named first and last ids are also this array's smallest and largest. Adding, removing or
   * reordering an entry changes what the name claims and shifts every later position, so the name
   * and all INDEX_OF constants below must be redone together.
   */
  public static final int[] ATTRS_16842964_2130969805_9 = new int[] {
      16842964,
      16843919,
      16844096,
      2130969066,
      2130969102,
      2130969411,
      2130969412,
      2130969413,
      2130969805,
  };
  /**
   * Each value is the slot of that id in the array above: 16842964 is the first entry, so 0, and
   * 2130969805 is the ninth, so 8. These are static final int fields set from literals, so Java
   * treats them as constant variables and copies their values into any class that reads them at
   * compile time. After a change here, every class using them must be recompiled, or it keeps the
   * old position.
   */
  public static final int ATTRS_16842964_2130969805_9_INDEX_OF_16842964 = 0;
  public static final int ATTRS_16842964_2130969805_9_INDEX_OF_16843919 = 1;
  public static final int ATTRS_16842964_2130969805_9_INDEX_OF_16844096 = 2;
  /**
   * 2130969066 sits at slot 3 here, but at slot 10 in ATTRS_16842964_2130969999_24, slot 4 in
   * ATTRS_16842766_2130970049_17 and slot 2 in ATTRS_2130968614_2130969513_24. A position is
   * therefore meaningful only when paired with the array it was taken from.
   */
  public static final int ATTRS_16842964_2130969805_9_INDEX_OF_2130969066 = 3;
  public static final int ATTRS_16842964_2130969805_9_INDEX_OF_2130969102 = 4;
  public static final int ATTRS_16842964_2130969805_9_INDEX_OF_2130969411 = 5;
  public static final int ATTRS_16842964_2130969805_9_INDEX_OF_2130969412 = 6;
  public static final int ATTRS_16842964_2130969805_9_INDEX_OF_2130969413 = 7;
  public static final int ATTRS_16842964_2130969805_9_INDEX_OF_2130969805 = 8;

  /**
   * Four ids with no position constants, so code reading this array has to know the order itself.
   * The first two ids are adjacent, then 2130969798, 2130969799 and 2130969800 are passed over. As
   * a result, 2130969801 is at slot 2, not at its numeric distance of 5 from the first id.
   */
  public static final int[] ATTRS_2130969796_2130969802_4 = new int[] {
      2130969796,
      2130969797,
      2130969801,
      2130969802,
  };

  public static final int[] ATTRS_2130969407_2130969409_3 = new int[] {
      2130969407,
      2130969408,
      2130969409,
  };
  /**
   * These three ids are consecutive, so here each slot equals the id's distance from 2130969407:
   * 2130969409 minus 2130969407 gives 2, matching the last constant. That shortcut holds only for
   * a run with no gaps.
   */
  public static final int ATTRS_2130969407_2130969409_3_INDEX_OF_2130969407 = 0;
  public static final int ATTRS_2130969407_2130969409_3_INDEX_OF_2130969408 = 1;
  public static final int ATTRS_2130969407_2130969409_3_INDEX_OF_2130969409 = 2;

  /**
   * Twenty-eight ids. 2130968675 is not among them, so after 2130968674 at slot 7 the slots fall
   * one behind the ids: 2130968676 is slot 8. After slot 18 the values leap from 2130968686 to
   * 2130969248. Slot order follows the listed order, not any fixed spacing between ids.
   */
  public static final int[] ATTRS_2130968647_2130970055_28 = new int[] {
      2130968647,
      2130968659,
      2130968669,
      2130968670,
      2130968671,
      2130968672,
      2130968673,
      2130968674,
      2130968676,
      2130968677,
      2130968678,
      2130968679,
      2130968680,
      2130968681,
      2130968682,
      2130968683,
      2130968684,
      2130968685,
      2130968686,
      2130969248,
      2130969249,
      2130969335,
      2130969502,
      2130969507,
      2130969596,
      2130969598,
      2130970054,
      2130970055,
  };
  /**
   * The constants here run from 0 to 27 without a break, one per entry. Every slot of the 28-entry
   * array has a name, and the highest constant is the length minus one.
   */
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968647 = 0;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968659 = 1;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968669 = 2;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968670 = 3;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968671 = 4;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968672 = 5;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968673 = 6;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968674 = 7;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968676 = 8;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968677 = 9;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968678 = 10;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968679 = 11;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968680 = 12;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968681 = 13;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968682 = 14;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968683 = 15;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968684 = 16;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968685 = 17;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130968686 = 18;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130969248 = 19;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130969249 = 20;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130969335 = 21;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130969502 = 22;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130969507 = 23;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130969596 = 24;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130969598 = 25;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130970054 = 26;
  public static final int ATTRS_2130968647_2130970055_28_INDEX_OF_2130970055 = 27;

  /**
   * Sixteen ids: one lower-range value at slot 0, then fifteen from 2130969233 upward. No index
   * constants are declared, so positions must be counted from the list; 2130970075 is at slot 15.
   */
  public static final int[] ATTRS_16843065_2130970075_16 = new int[] {
      16843065,
      2130969233,
      2130969273,
      2130969276,
      2130969281,
      2130969519,
      2130969743,
      2130969745,
      2130970013,
      2130970016,
      2130970033,
      2130970065,
      2130970071,
      2130970073,
      2130970074,
      2130970075,
  };

  /**
   * Seventeen ids without constants. The run 2130969136 to 2130969142 is consecutive and fills
   * slots 3 through 9. The ids 2130969612, 2130969614 and 2130969615 also appear in the same order
   * at slots 18 to 20 of ATTRS_16843039_2130969742_25 and slots 4 to 6 of
   * ATTRS_2130969438_2130969619_9.
   */
  public static final int[] ATTRS_2130968621_2130969686_17 = new int[] {
      2130968621,
      2130968667,
      2130969066,
      2130969136,
      2130969137,
      2130969138,
      2130969139,
      2130969140,
      2130969141,
      2130969142,
      2130969237,
      2130969514,
      2130969588,
      2130969612,
      2130969614,
      2130969615,
      2130969686,
  };

  public static final int[] ATTRS_16843072_2130969729_5 = new int[] {
      16843072,
      2130968924,
      2130969296,
      2130969718,
      2130969729,
  };
  /**
   * Only slots 0 and 2 have constants. 16843072 is first, 2130968924 takes slot 1 unnamed, and
   * 2130969296 follows at slot 2. The last two ids, 2130969718 and 2130969729, make up the whole
   * of ATTRS_2130969718_2130969729_2, and that adjacent pair recurs in many arrays below.
   */
  public static final int ATTRS_16843072_2130969729_5_INDEX_OF_16843072 = 0;
  public static final int ATTRS_16843072_2130969729_5_INDEX_OF_2130969296 = 2;

  /**
   * Twenty-five ids: three lower-range values at slots 0 to 2, then 22 from 2130968667 upward. The
   * consecutive run 2130968693 to 2130968698 fills slots 4 to 9. 2130968699 is passed over, so
   * 2130968700 is slot 10.
   */
  public static final int[] ATTRS_16843039_2130969742_25 = new int[] {
      16843039,
      16843040,
      16843840,
      2130968667,
      2130968693,
      2130968694,
      2130968695,
      2130968696,
      2130968697,
      2130968698,
      2130968700,
      2130968701,
      2130968702,
      2130968703,
      2130969208,
      2130969440,
      2130969441,
      2130969442,
      2130969612,
      2130969614,
      2130969615,
      2130969619,
      2130969718,
      2130969729,
      2130969742,
  };
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_16843039 = 0;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_16843040 = 1;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_16843840 = 2;
  /**
   * 2130968667 is slot 3 because counting starts with the three lower-range ids at 0, 1 and 2.
   */
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130968667 = 3;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130968693 = 4;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130968694 = 5;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130968695 = 6;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130968696 = 7;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130968697 = 8;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130968698 = 9;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130968700 = 10;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130968701 = 11;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130968702 = 12;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130968703 = 13;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130969208 = 14;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130969440 = 15;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130969441 = 16;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130969442 = 17;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130969612 = 18;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130969614 = 19;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130969615 = 20;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130969619 = 21;
  /**
   * The constants jump from 22 to 24 because slot 23 holds 2130969729, which has no constant for
   * this array. 2130969742 is therefore 24, the last slot of 25 entries.
   */
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130969718 = 22;
  public static final int ATTRS_16843039_2130969742_25_INDEX_OF_2130969742 = 24;

  /**
   * Eleven consecutive ids from 2130968755 to 2130968765, so within this array the slot equals the
   * id minus 2130968755; for example, 2130968760 sits at slot 5. Only the first id's slot is
   * named, and it is 0.
   */
  public static final int[] ATTRS_2130968755_2130968765_11 = new int[] {
      2130968755,
      2130968756,
      2130968757,
      2130968758,
      2130968759,
      2130968760,
      2130968761,
      2130968762,
      2130968763,
      2130968764,
      2130968765,
  };
  public static final int ATTRS_2130968755_2130968765_11_INDEX_OF_2130968755 = 0;

  /**
   * Forty-two ids: seven lower-range values at slots 0 to 6 and 35 above them. Two consecutive
   * runs let a reader check the constants below by subtraction: 2130968789 to 2130968795 at slots
   * 14 to 20, and 2130968820 to 2130968826 at slots 25 to 31.
   */
  public static final int[] ATTRS_16842804_2130969948_42 = new int[] {
      16842804,
      16842901,
      16842904,
      16842923,
      16843039,
      16843087,
      16843237,
      2130968776,
      2130968777,
      2130968781,
      2130968782,
      2130968785,
      2130968786,
      2130968787,
      2130968789,
      2130968790,
      2130968791,
      2130968792,
      2130968793,
      2130968794,
      2130968795,
      2130968800,
      2130968801,
      2130968802,
      2130968804,
      2130968820,
      2130968821,
      2130968822,
      2130968823,
      2130968824,
      2130968825,
      2130968826,
      2130969088,
      2130969234,
      2130969252,
      2130969258,
      2130969688,
      2130969718,
      2130969729,
      2130969748,
      2130969932,
      2130969948,
  };
  /**
   * Named slots run from 0 to 37 without a break, one per listed entry in order.
   */
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_16842804 = 0;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_16842901 = 1;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_16842904 = 2;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_16842923 = 3;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_16843039 = 4;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_16843087 = 5;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_16843237 = 6;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968776 = 7;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968777 = 8;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968781 = 9;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968782 = 10;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968785 = 11;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968786 = 12;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968787 = 13;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968789 = 14;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968790 = 15;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968791 = 16;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968792 = 17;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968793 = 18;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968794 = 19;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968795 = 20;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968800 = 21;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968801 = 22;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968802 = 23;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968804 = 24;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968820 = 25;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968821 = 26;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968822 = 27;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968823 = 28;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968824 = 29;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968825 = 30;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130968826 = 31;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130969088 = 32;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130969234 = 33;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130969252 = 34;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130969258 = 35;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130969688 = 36;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130969718 = 37;
  /**
   * The value skips 38 because slot 38 holds 2130969729, listed between 2130969718 at 37 and this
   * id. Reaching slot 38 through either neighbour's constant would return the wrong entry.
   */
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130969748 = 39;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130969932 = 40;
  public static final int ATTRS_16842804_2130969948_42_INDEX_OF_2130969948 = 41;

  /**
   * Seven ids with no constants. 2130969715 is slot 4 both here and in
   * ATTRS_16842766_2130969763_8, but 2130969763 is slot 6 here and slot 7 there.
   */
  public static final int[] ATTRS_2130968775_2130969763_7 = new int[] {
      2130968775,
      2130968796,
      2130968797,
      2130968798,
      2130969715,
      2130969761,
      2130969763,
  };

  /**
   * Five ids with no constants. 2130969280 is slot 4 both here and in
   * ATTRS_2130968932_2130969280_5, a case where one id lands on the same slot in two arrays; their
   * other entries differ.
   */
  public static final int[] ATTRS_2130969272_2130969280_5 = new int[] {
      2130969272,
      2130969275,
      2130969277,
      2130969279,
      2130969280,
  };

  public static final int[] ATTRS_2130968816_2130968819_2 = new int[] {
      2130968816,
      2130968819,
  };
  /**
   * Both ids are named: the first is 0 and 2130968819 is 1, even though two other values lie
   * between them numerically.
   */
  public static final int ATTRS_2130968816_2130968819_2_INDEX_OF_2130968816 = 0;
  public static final int ATTRS_2130968816_2130968819_2_INDEX_OF_2130968819 = 1;

  public static final int[] ATTRS_2130968817_2130969716_3 = new int[] {
      2130968817,
      2130969474,
      2130969716,
  };
  /**
   * 2130969474 is slot 1 here and slot 0 in the one-entry ATTRS_2130969474_2130969474_1. The two
   * constants exist side by side and are not interchangeable.
   */
  public static final int ATTRS_2130968817_2130969716_3_INDEX_OF_2130968817 = 0;
  public static final int ATTRS_2130968817_2130969716_3_INDEX_OF_2130969474 = 1;
  public static final int ATTRS_2130968817_2130969716_3_INDEX_OF_2130969716 = 2;

  /**
   * Thirty-three ids with no constants. The runs 2130968832 to 2130968837 (slots 0 to 5) and
   * 2130969113 to 2130969123 (slots 7 to 17) are consecutive, with 2130968965 alone at slot 6
   * between them.
   */
  public static final int[] ATTRS_2130968832_2130970000_33 = new int[] {
      2130968832,
      2130968833,
      2130968834,
      2130968835,
      2130968836,
      2130968837,
      2130968965,
      2130969113,
      2130969114,
      2130969115,
      2130969116,
      2130969117,
      2130969118,
      2130969119,
      2130969120,
      2130969121,
      2130969122,
      2130969123,
      2130969135,
      2130969202,
      2130969506,
      2130969695,
      2130969697,
      2130969806,
      2130969817,
      2130969819,
      2130969983,
      2130969985,
      2130969986,
      2130969993,
      2130969994,
      2130969997,
      2130970000,
  };

  public static final int[] ATTRS_2130969345_2130969346_2 = new int[] {
      2130969345,
      2130969346,
  };

  /**
   * Three ids with no constants. 2130969612 and 2130969619 follow 2130968667 here at slots 1 and
   * 2; in ATTRS_2130969438_2130969619_9 they are slots 4 and 8.
   */
  public static final int[] ATTRS_2130968667_2130969619_3 = new int[] {
      2130968667,
      2130969612,
      2130969619,
  };

  public static final int[] ATTRS_2130968831_2130969753_7 = new int[] {
      2130968831,
      2130969066,
      2130969125,
      2130969126,
      2130969234,
      2130969748,
      2130969753,
  };

  public static final int[] ATTRS_2130968691_2130968692_2 = new int[] {
      2130968691,
      2130968692,
  };
  /**
   * 2130968691 is slot 0 here and also slot 0 in ATTRS_2130968691_2130968691_1, so both constants
   * equal 0, yet each still belongs to its own array.
   */
  public static final int ATTRS_2130968691_2130968692_2_INDEX_OF_2130968691 = 0;
  public static final int ATTRS_2130968691_2130968692_2_INDEX_OF_2130968692 = 1;

  /**
   * Seventeen ids, one lower-range value at slot 0. 2130968667 is slot 1 here; the same id is slot
   * 3 in ATTRS_16843039_2130969742_25 and slot 7 in ATTRS_16842964_2130969999_24.
   */
  public static final int[] ATTRS_16842766_2130970049_17 = new int[] {
      16842766,
      2130968667,
      2130968668,
      2130968707,
      2130969066,
      2130969088,
      2130969143,
      2130969144,
      2130969234,
      2130969250,
      2130969505,
      2130969662,
      2130969688,
      2130969718,
      2130969729,
      2130969748,
      2130970049,
  };
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_16842766 = 0;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130968667 = 1;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130968668 = 2;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130968707 = 3;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130969066 = 4;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130969088 = 5;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130969143 = 6;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130969144 = 7;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130969234 = 8;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130969250 = 9;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130969505 = 10;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130969662 = 11;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130969688 = 12;
  /**
   * The constants pass from 12 to 15 because slots 13 and 14 hold 2130969718 and 2130969729, which
   * carry no constant in this array.
   */
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130969748 = 15;
  public static final int ATTRS_16842766_2130970049_17_INDEX_OF_2130970049 = 16;

  public static final int[] ATTRS_2130968691_2130968691_1 = new int[] {
      2130968691,
  };
  public static final int ATTRS_2130968691_2130968691_1_INDEX_OF_2130968691 = 0;

  /**
   * Five ids with no constants. 2130969440, 2130969441 and 2130969442 fill slots 2 to 4 here,
   * slots 1 to 3 in ATTRS_2130969438_2130969619_9, and slots 15 to 17 in
   * ATTRS_16843039_2130969742_25.
   */
  public static final int[] ATTRS_2130968667_2130969442_5 = new int[] {
      2130968667,
      2130969438,
      2130969440,
      2130969441,
      2130969442,
  };

  public static final int[] ATTRS_2130969245_2130969416_2 = new int[] {
      2130969245,
      2130969416,
  };

  public static final int[] ATTRS_16843017_2130969204_3 = new int[] {
      16843017,
      16843264,
      2130969204,
  };
  /**
   * Three ids named 0, 1 and 2: two lower-range values, then one upper-range value. The constants
   * follow the listed order only.
   */
  public static final int ATTRS_16843017_2130969204_3_INDEX_OF_16843017 = 0;
  public static final int ATTRS_16843017_2130969204_3_INDEX_OF_16843264 = 1;
  public static final int ATTRS_16843017_2130969204_3_INDEX_OF_2130969204 = 2;

  public static final int[] ATTRS_2130969438_2130969619_9 = new int[] {
      2130969438,
      2130969440,
      2130969441,
      2130969442,
      2130969612,
      2130969614,
      2130969615,
      2130969617,
      2130969619,
  };

  public static final int[] ATTRS_2130969271_2130970032_5 = new int[] {
      2130969271,
      2130969278,
      2130970029,
      2130970031,
      2130970032,
  };

  public static final int[] ATTRS_2130968932_2130969280_5 = new int[] {
      2130968932,
      2130968933,
      2130968948,
      2130969276,
      2130969280,
  };

  /**
   * Five ids with no constants: 2130968660 to 2130968663 are consecutive at slots 0 to 3, with
   * 2130968667 at slot 4.
   */
  public static final int[] ATTRS_2130968660_2130968667_5 = new int[] {
      2130968660,
      2130968661,
      2130968662,
      2130968663,
      2130968667,
  };

  public static final int[] ATTRS_2130969443_2130969448_6 = new int[] {
      2130969443,
      2130969444,
      2130969445,
      2130969446,
      2130969447,
      2130969448,
  };

  public static final int[] ATTRS_16843296_2130969759_7 = new int[] {
      16843296,
      16843916,
      2130969056,
      2130969756,
      2130969757,
      2130969758,
      2130969759,
  };
  /**
   * All seven slots are named, 0 to 6. 2130969756 to 2130969759 are consecutive and fill slots 3
   * to 6.
   */
  public static final int ATTRS_16843296_2130969759_7_INDEX_OF_16843296 = 0;
  public static final int ATTRS_16843296_2130969759_7_INDEX_OF_16843916 = 1;
  public static final int ATTRS_16843296_2130969759_7_INDEX_OF_2130969056 = 2;
  public static final int ATTRS_16843296_2130969759_7_INDEX_OF_2130969756 = 3;
  public static final int ATTRS_16843296_2130969759_7_INDEX_OF_2130969757 = 4;
  public static final int ATTRS_16843296_2130969759_7_INDEX_OF_2130969758 = 5;
  public static final int ATTRS_16843296_2130969759_7_INDEX_OF_2130969759 = 6;

  /**
   * Twenty-four ids, seven of them lower-range. 16843191 to 16843194 sit at slots 2 to 5 here and
   * at slots 0 to 3 in ATTRS_16843191_2130969321_10, which again shows that one id gets a
   * different slot in each array.
   */
  public static final int[] ATTRS_16842964_2130969999_24 = new int[] {
      16842964,
      16843014,
      16843191,
      16843192,
      16843193,
      16843194,
      16843237,
      2130968667,
      2130968668,
      2130968975,
      2130969066,
      2130969251,
      2130969253,
      2130969255,
      2130969256,
      2130969259,
      2130969260,
      2130969606,
      2130969688,
      2130969718,
      2130969729,
      2130969808,
      2130969809,
      2130969999,
  };
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_16842964 = 0;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_16843014 = 1;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_16843191 = 2;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_16843192 = 3;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_16843193 = 4;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_16843194 = 5;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_16843237 = 6;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130968667 = 7;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130968668 = 8;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130968975 = 9;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969066 = 10;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969251 = 11;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969253 = 12;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969255 = 13;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969256 = 14;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969259 = 15;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969260 = 16;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969606 = 17;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969688 = 18;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969718 = 19;
  /**
   * The constants jump from 19 to 21 because slot 20 holds 2130969729, which has no constant here,
   * so 2130969808 is 21.
   */
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969808 = 21;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969809 = 22;
  public static final int ATTRS_16842964_2130969999_24_INDEX_OF_2130969999 = 23;

  public static final int[] ATTRS_16842766_2130969729_6 = new int[] {
      16842766,
      16843027,
      2130968742,
      2130969284,
      2130969718,
      2130969729,
  };
  /**
   * All six slots are named. 16842766 and 16843027 are slots 0 and 1, and they also lead
   * ATTRS_16842766_2130969763_8. However, 2130969718 is slot 4 here and slot 5 there.
   */
  public static final int ATTRS_16842766_2130969729_6_INDEX_OF_16842766 = 0;
  public static final int ATTRS_16842766_2130969729_6_INDEX_OF_16843027 = 1;
  public static final int ATTRS_16842766_2130969729_6_INDEX_OF_2130968742 = 2;
  public static final int ATTRS_16842766_2130969729_6_INDEX_OF_2130969284 = 3;
  public static final int ATTRS_16842766_2130969729_6_INDEX_OF_2130969718 = 4;
  public static final int ATTRS_16842766_2130969729_6_INDEX_OF_2130969729 = 5;

  public static final int[] ATTRS_16842766_2130969763_8 = new int[] {
      16842766,
      16843027,
      2130968774,
      2130969284,
      2130969715,
      2130969718,
      2130969729,
      2130969763,
  };
  /**
   * Only slots 0, 2, 4 and 7 are named. 16843027 (slot 1), 2130969284 (3), 2130969718 (5) and
   * 2130969729 (6) can be reached only by counting.
   */
  public static final int ATTRS_16842766_2130969763_8_INDEX_OF_16842766 = 0;
  public static final int ATTRS_16842766_2130969763_8_INDEX_OF_2130968774 = 2;
  public static final int ATTRS_16842766_2130969763_8_INDEX_OF_2130969715 = 4;
  public static final int ATTRS_16842766_2130969763_8_INDEX_OF_2130969763 = 7;

  public static final int[] ATTRS_16843277_2130970090_11 = new int[] {
      16843277,
      2130968667,
      2130969003,
      2130969004,
      2130969005,
      2130969006,
      2130969595,
      2130969673,
      2130970088,
      2130970089,
      2130970090,
  };
  /**
   * The named slots start at 1. 16843277 at slot 0 and 2130969595 at slot 6 have no constant, so
   * 2130969673 is 7, and the last three ids, 2130970088 to 2130970090, are 8 to 10.
   */
  public static final int ATTRS_16843277_2130970090_11_INDEX_OF_2130968667 = 1;
  public static final int ATTRS_16843277_2130970090_11_INDEX_OF_2130969003 = 2;
  public static final int ATTRS_16843277_2130970090_11_INDEX_OF_2130969004 = 3;
  public static final int ATTRS_16843277_2130970090_11_INDEX_OF_2130969005 = 4;
  public static final int ATTRS_16843277_2130970090_11_INDEX_OF_2130969006 = 5;
  public static final int ATTRS_16843277_2130970090_11_INDEX_OF_2130969673 = 7;
  public static final int ATTRS_16843277_2130970090_11_INDEX_OF_2130970088 = 8;
  public static final int ATTRS_16843277_2130970090_11_INDEX_OF_2130970089 = 9;
  public static final int ATTRS_16843277_2130970090_11_INDEX_OF_2130970090 = 10;

  public static final int[] ATTRS_16843191_2130969321_10 = new int[] {
      16843191,
      16843192,
      16843193,
      16843194,
      2130969293,
      2130969307,
      2130969308,
      2130969315,
      2130969316,
      2130969321,
  };
  /**
   * All ten slots are named. The first four ids also appear at slots 2 to 5 of
   * ATTRS_16842964_2130969999_24. 2130969321, slot 9 here, is slot 18 of
   * ATTRS_2130968614_2130969513_24.
   */
  public static final int ATTRS_16843191_2130969321_10_INDEX_OF_16843191 = 0;
  public static final int ATTRS_16843191_2130969321_10_INDEX_OF_16843192 = 1;
  public static final int ATTRS_16843191_2130969321_10_INDEX_OF_16843193 = 2;
  public static final int ATTRS_16843191_2130969321_10_INDEX_OF_16843194 = 3;
  public static final int ATTRS_16843191_2130969321_10_INDEX_OF_2130969293 = 4;
  public static final int ATTRS_16843191_2130969321_10_INDEX_OF_2130969307 = 5;
  public static final int ATTRS_16843191_2130969321_10_INDEX_OF_2130969308 = 6;
  public static final int ATTRS_16843191_2130969321_10_INDEX_OF_2130969315 = 7;
  public static final int ATTRS_16843191_2130969321_10_INDEX_OF_2130969316 = 8;
  public static final int ATTRS_16843191_2130969321_10_INDEX_OF_2130969321 = 9;

  /**
   * Thirteen ids with no constants. 2130968778 to 2130968781 are consecutive at slots 3 to 6. The
   * array ends with 2130969808 and 2130969809, the same pair that ends
   * ATTRS_2130968958_2130969809_11.
   */
  public static final int[] ATTRS_16843237_2130969809_13 = new int[] {
      16843237,
      2130968750,
      2130968776,
      2130968778,
      2130968779,
      2130968780,
      2130968781,
      2130969688,
      2130969718,
      2130969729,
      2130969798,
      2130969808,
      2130969809,
  };

  public static final int[] ATTRS_16843015_2130970051_11 = new int[] {
      16843015,
      2130968734,
      2130968736,
      2130968738,
      2130968739,
      2130968745,
      2130968766,
      2130968783,
      2130969091,
      2130969098,
      2130970051,
  };
  /**
   * Slot 5, which holds 2130968745, has no constant here, so the constants run 0 to 4 and then 6
   * to 10. That id and 2130970051 (slot 10 here) form ATTRS_2130968745_2130970051_2, where they
   * are slots 0 and 1.
   */
  public static final int ATTRS_16843015_2130970051_11_INDEX_OF_16843015 = 0;
  public static final int ATTRS_16843015_2130970051_11_INDEX_OF_2130968734 = 1;
  public static final int ATTRS_16843015_2130970051_11_INDEX_OF_2130968736 = 2;
  public static final int ATTRS_16843015_2130970051_11_INDEX_OF_2130968738 = 3;
  public static final int ATTRS_16843015_2130970051_11_INDEX_OF_2130968739 = 4;
  public static final int ATTRS_16843015_2130970051_11_INDEX_OF_2130968766 = 6;
  public static final int ATTRS_16843015_2130970051_11_INDEX_OF_2130968783 = 7;
  public static final int ATTRS_16843015_2130970051_11_INDEX_OF_2130969091 = 8;
  public static final int ATTRS_16843015_2130970051_11_INDEX_OF_2130969098 = 9;
  public static final int ATTRS_16843015_2130970051_11_INDEX_OF_2130970051 = 10;

  /**
   * 2130969799 and 2130969800 are two of the values that ATTRS_2130969796_2130969802_4 passes
   * over; here they are slots 0 and 1.
   */
  public static final int[] ATTRS_2130969799_2130969800_2 = new int[] {
      2130969799,
      2130969800,
  };

  public static final int[] ATTRS_2130969031_2130969337_5 = new int[] {
      2130969031,
      2130969033,
      2130969034,
      2130969036,
      2130969337,
  };
  /**
   * Slots 0 to 3 are named; slot 4, holding 2130969337, has no constant. 2130969033 and
   * 2130969034, at slots 1 and 2 here, are slots 5 and 6 of ATTRS_16842931_2130970008_38.
   */
  public static final int ATTRS_2130969031_2130969337_5_INDEX_OF_2130969031 = 0;
  public static final int ATTRS_2130969031_2130969337_5_INDEX_OF_2130969033 = 1;
  public static final int ATTRS_2130969031_2130969337_5_INDEX_OF_2130969034 = 2;
  public static final int ATTRS_2130969031_2130969337_5_INDEX_OF_2130969036 = 3;

  public static final int[] ATTRS_2130968745_2130970051_2 = new int[] {
      2130968745,
      2130970051,
  };
  public static final int ATTRS_2130968745_2130970051_2_INDEX_OF_2130968745 = 0;
  public static final int ATTRS_2130968745_2130970051_2_INDEX_OF_2130970051 = 1;

  /**
   * The pair that recurs at adjacent slots in many arrays, named here as slots 0 and 1. Elsewhere
   * it fills slots 22 and 23 of ATTRS_16843039_2130969742_25 and slots 63 and 64 of
   * ATTRS_16842766_2130969825_75.
   */
  public static final int[] ATTRS_2130969718_2130969729_2 = new int[] {
      2130969718,
      2130969729,
  };
  public static final int ATTRS_2130969718_2130969729_2_INDEX_OF_2130969718 = 0;
  public static final int ATTRS_2130969718_2130969729_2_INDEX_OF_2130969729 = 1;

  public static final int[] ATTRS_2130969002_2130969807_2 = new int[] {
      2130969002,
      2130969807,
  };
  public static final int ATTRS_2130969002_2130969807_2_INDEX_OF_2130969002 = 0;
  public static final int ATTRS_2130969002_2130969807_2_INDEX_OF_2130969807 = 1;

  /**
   * Seven ids in two consecutive runs, with no constants: 2130969958 to 2130969961 at slots 0 to
   * 3, and 2130970018 to 2130970020 at slots 4 to 6.
   */
  public static final int[] ATTRS_2130969958_2130970020_7 = new int[] {
      2130969958,
      2130969959,
      2130969960,
      2130969961,
      2130970018,
      2130970019,
      2130970020,
  };

  public static final int[] ATTRS_16843958_2130969415_5 = new int[] {
      16843958,
      16844144,
      16844159,
      2130969200,
      2130969415,
  };
  /**
   * All five slots are named. 16844159 and 2130969415 sit at slots 2 and 4 here, but at 1 and 2 in
   * ATTRS_16842804_2130969415_3, whose constants follow below.
   */
  public static final int ATTRS_16843958_2130969415_5_INDEX_OF_16843958 = 0;
  public static final int ATTRS_16843958_2130969415_5_INDEX_OF_16844144 = 1;
  public static final int ATTRS_16843958_2130969415_5_INDEX_OF_16844159 = 2;
  public static final int ATTRS_16843958_2130969415_5_INDEX_OF_2130969200 = 3;
  public static final int ATTRS_16843958_2130969415_5_INDEX_OF_2130969415 = 4;

  public static final int[] ATTRS_16842804_2130969415_3 = new int[] {
      16842804,
      16844159,
      2130969415,
  };
  public static final int ATTRS_16842804_2130969415_3_INDEX_OF_16842804 = 0;
  public static final int ATTRS_16842804_2130969415_3_INDEX_OF_16844159 = 1;
  public static final int ATTRS_16842804_2130969415_3_INDEX_OF_2130969415 = 2;

  /**
   * Three ids with no constants. 2130968818 at slot 1 lies numerically between the two ids of
   * ATTRS_2130968816_2130968819_2 but is not part of that array.
   */
  public static final int[] ATTRS_2130968667_2130969325_3 = new int[] {
      2130968667,
      2130968818,
      2130969325,
  };

  public static final int[] ATTRS_2130969435_2130969984_5 = new int[] {
      2130969435,
      2130969437,
      2130969588,
      2130969818,
      2130969984,
  };
  /**
   * All five slots are named. 2130969588, at slot 2 here, is slot 12 of both
   * ATTRS_2130968621_2130969686_17 and ATTRS_16842804_2130969982_17.
   */
  public static final int ATTRS_2130969435_2130969984_5_INDEX_OF_2130969435 = 0;
  public static final int ATTRS_2130969435_2130969984_5_INDEX_OF_2130969437 = 1;
  public static final int ATTRS_2130969435_2130969984_5_INDEX_OF_2130969588 = 2;
  public static final int ATTRS_2130969435_2130969984_5_INDEX_OF_2130969818 = 3;
  public static final int ATTRS_2130969435_2130969984_5_INDEX_OF_2130969984 = 4;

  public static final int[] ATTRS_16843093_2130969718_12 = new int[] {
      16843093,
      16843097,
      16843173,
      2130969103,
      2130969104,
      2130969105,
      2130969106,
      2130969107,
      2130969110,
      2130969124,
      2130969439,
      2130969718,
  };
  /**
   * All twelve slots are named. Three lower-range ids fill 0 to 2, and 2130969103 to 2130969107
   * are consecutive at 3 to 7. Then 2130969110, 2130969124 and 2130969439 break the run, so
   * 2130969718 ends at slot 11.
   */
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_16843093 = 0;
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_16843097 = 1;
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_16843173 = 2;
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_2130969103 = 3;
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_2130969104 = 4;
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_2130969105 = 5;
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_2130969106 = 6;
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_2130969107 = 7;
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_2130969110 = 8;
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_2130969124 = 9;
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_2130969439 = 10;
  public static final int ATTRS_16843093_2130969718_12_INDEX_OF_2130969718 = 11;

  public static final int[] ATTRS_2130968614_2130969513_24 = new int[] {
      2130968614,
      2130968667,
      2130969066,
      2130969246,
      2130969247,
      2130969254,
      2130969291,
      2130969292,
      2130969294,
      2130969297,
      2130969299,
      2130969300,
      2130969304,
      2130969305,
      2130969306,
      2130969318,
      2130969319,
      2130969320,
      2130969321,
      2130969329,
      2130969330,
      2130969333,
      2130969511,
      2130969513,
  };
  /**
   * Each of the 24 slots is named, 0 to 23. The runs are short: 2130969291 and 2130969292 at 6 and
   * 7, 2130969304 to 2130969306 at 12 to 14, and 2130969318 to 2130969321 at 15 to 18. The
   * constants cannot be derived by subtraction across the whole array.
   */
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130968614 = 0;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130968667 = 1;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969066 = 2;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969246 = 3;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969247 = 4;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969254 = 5;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969291 = 6;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969292 = 7;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969294 = 8;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969297 = 9;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969299 = 10;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969300 = 11;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969304 = 12;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969305 = 13;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969306 = 14;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969318 = 15;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969319 = 16;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969320 = 17;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969321 = 18;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969329 = 19;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969330 = 20;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969333 = 21;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969511 = 22;
  public static final int ATTRS_2130968614_2130969513_24_INDEX_OF_2130969513 = 23;

  /**
   * Eighteen ids without constants, ending with 2130969718, 2130969729 and 2130969815. 2130969617
   * and 2130969619, at slots 12 and 13 here, also close ATTRS_2130969438_2130969619_9 at slots 7
   * and 8.
   */
  public static final int[] ATTRS_2130968830_2130969815_18 = new int[] {
      2130968830,
      2130968957,
      2130969102,
      2130969109,
      2130969111,
      2130969112,
      2130969226,
      2130969227,
      2130969302,
      2130969314,
      2130969515,
      2130969612,
      2130969617,
      2130969619,
      2130969698,
      2130969718,
      2130969729,
      2130969815,
  };

  /**
   * Thirty-eight ids with no constants, four lower-range values at slots 0 to 3. 2130969298 to
   * 2130969301 are consecutive at slots 13 to 16, and 2130969306 to 2130969313 at slots 17 to 24.
   */
  public static final int[] ATTRS_16842931_2130970008_38 = new int[] {
      16842931,
      16842964,
      16842973,
      16843039,
      2130968710,
      2130969033,
      2130969034,
      2130969054,
      2130969066,
      2130969085,
      2130969226,
      2130969292,
      2130969295,
      2130969298,
      2130969299,
      2130969300,
      2130969301,
      2130969306,
      2130969307,
      2130969308,
      2130969309,
      2130969310,
      2130969311,
      2130969312,
      2130969313,
      2130969317,
      2130969319,
      2130969321,
      2130969322,
      2130969513,
      2130969718,
      2130969729,
      2130969793,
      2130969811,
      2130969812,
      2130969813,
      2130969814,
      2130970008,
  };

  public static final int[] ATTRS_2130969474_2130969474_1 = new int[] {
      2130969474,
  };
  public static final int ATTRS_2130969474_2130969474_1_INDEX_OF_2130969474 = 0;

  public static final int[] ATTRS_2130969521_2130970053_2 = new int[] {
      2130969521,
      2130970053,
  };

  public static final int[] ATTRS_2130969285_2130969285_1 = new int[] {
      2130969285,
  };

  public static final int[] ATTRS_2130968699_2130968699_1 = new int[] {
      2130968699,
  };
  /**
   * Slot 0 of this one-entry array holds 2130968699, the id that ATTRS_16843039_2130969742_25
   * passes over between its slots 9 and 10.
   */
  public static final int ATTRS_2130968699_2130968699_1_INDEX_OF_2130968699 = 0;

  /**
   * Seventeen ids without constants. 2130969411 and 2130969412, at slots 10 and 11 here, are slots
   * 5 and 6 of ATTRS_16842964_2130969805_9.
   */
  public static final int[] ATTRS_16842804_2130969982_17 = new int[] {
      16842804,
      16843039,
      16843087,
      16843088,
      2130968667,
      2130969008,
      2130969010,
      2130969066,
      2130969203,
      2130969235,
      2130969411,
      2130969412,
      2130969588,
      2130969808,
      2130969809,
      2130969929,
      2130969982,
  };

  /**
   * Twenty-nine ids with no constants, seven lower-range values at slots 0 to 6. 2130968820, at
   * slot 12, is also slot 25 of ATTRS_16842804_2130969948_42.
   */
  public static final int[] ATTRS_16842804_2130970063_29 = new int[] {
      16842804,
      16842970,
      16843039,
      16843087,
      16843088,
      16843296,
      16843364,
      2130968637,
      2130968638,
      2130968650,
      2130968657,
      2130968667,
      2130968820,
      2130968923,
      2130969009,
      2130969210,
      2130969226,
      2130969235,
      2130969261,
      2130969338,
      2130969669,
      2130969670,
      2130969699,
      2130969700,
      2130969701,
      2130969816,
      2130969826,
      2130970050,
      2130970063,
  };

  public static final int[] ATTRS_2130968970_2130968980_10 = new int[] {
      2130968970,
      2130968971,
      2130968972,
      2130968973,
      2130968974,
      2130968976,
      2130968977,
      2130968978,
      2130968979,
      2130968980,
  };
  public static final int ATTRS_2130968970_2130968980_10_INDEX_OF_2130968970 = 0;
  public static final int ATTRS_2130968970_2130968980_10_INDEX_OF_2130968971 = 1;
  public static final int ATTRS_2130968970_2130968980_10_INDEX_OF_2130968972 = 2;
  public static final int ATTRS_2130968970_2130968980_10_INDEX_OF_2130968973 = 3;
  public static final int ATTRS_2130968970_2130968980_10_INDEX_OF_2130968974 = 4;
  /**
   * Slot 5 holds 2130968976 because 2130968975 is not in this array. From here on, each constant
   * is one less than the id minus 2130968970: 2130968980 minus 2130968970 is 10, yet its slot is
   * 9.
   */
  public static final int ATTRS_2130968970_2130968980_10_INDEX_OF_2130968976 = 5;
  public static final int ATTRS_2130968970_2130968980_10_INDEX_OF_2130968977 = 6;
  public static final int ATTRS_2130968970_2130968980_10_INDEX_OF_2130968978 = 7;
  public static final int ATTRS_2130968970_2130968980_10_INDEX_OF_2130968979 = 8;
  public static final int ATTRS_2130968970_2130968980_10_INDEX_OF_2130968980 = 9;

  /**
   * Eleven ids with no constants. 2130968958 to 2130968964 are consecutive at slots 0 to 6,
   * followed by the pair 2130969718 and 2130969729 and then the pair 2130969808 and 2130969809.
   */
  public static final int[] ATTRS_2130968958_2130969809_11 = new int[] {
      2130968958,
      2130968959,
      2130968960,
      2130968961,
      2130968962,
      2130968963,
      2130968964,
      2130969718,
      2130969729,
      2130969808,
      2130969809,
  };

  public static final int[] ATTRS_16843039_2130969729_8 = new int[] {
      16843039,
      16843040,
      16843840,
      2130968667,
      2130968693,
      2130968969,
      2130969718,
      2130969729,
  };
  /**
   * Named slots begin at 2 and end at 6; slots 0, 1 and 7 (16843039, 16843040 and 2130969729) have
   * no constant. The first five ids match slots 0 to 4 of ATTRS_16843039_2130969742_25 in the same
   * order, so those positions agree between the two arrays.
   */
  public static final int ATTRS_16843039_2130969729_8_INDEX_OF_16843840 = 2;
  public static final int ATTRS_16843039_2130969729_8_INDEX_OF_2130968667 = 3;
  public static final int ATTRS_16843039_2130969729_8_INDEX_OF_2130968693 = 4;
  public static final int ATTRS_16843039_2130969729_8_INDEX_OF_2130968969 = 5;
  public static final int ATTRS_16843039_2130969729_8_INDEX_OF_2130969718 = 6;

  /**
   * Forty-one ids with no constants, six lower-range values at slots 0 to 5. Long consecutive runs
   * follow, such as 2130969968 to 2130969972 at slots 18 to 22 and 2130970021 to 2130970028 at
   * slots 31 to 38.
   */
  public static final int[] ATTRS_16842766_2130970032_41 = new int[] {
      16842766,
      16842788,
      16842948,
      16843078,
      16843486,
      16843487,
      2130968767,
      2130969224,
      2130969225,
      2130969328,
      2130969331,
      2130969522,
      2130969955,
      2130969956,
      2130969957,
      2130969962,
      2130969963,
      2130969964,
      2130969968,
      2130969969,
      2130969970,
      2130969971,
      2130969972,
      2130969976,
      2130969977,
      2130969978,
      2130969979,
      2130970013,
      2130970014,
      2130970015,
      2130970017,
      2130970021,
      2130970022,
      2130970023,
      2130970024,
      2130970025,
      2130970026,
      2130970027,
      2130970028,
      2130970030,
      2130970032,
  };

  public static final int[] ATTRS_2130969766_2130969768_3 = new int[] {
      2130969766,
      2130969767,
      2130969768,
  };

  public static final int[] ATTRS_16843039_2130969729_10 = new int[] {
      16843039,
      2130968612,
      2130968640,
      2130968664,
      2130968667,
      2130968668,
      2130969066,
      2130969500,
      2130969718,
      2130969729,
  };
  /**
   * All ten slots are named. 2130968667 and 2130968668 sit at 4 and 5 here, but at 7 and 8 in
   * ATTRS_16842964_2130969999_24 and at 1 and 2 in ATTRS_16842766_2130970049_17.
   */
  public static final int ATTRS_16843039_2130969729_10_INDEX_OF_16843039 = 0;
  public static final int ATTRS_16843039_2130969729_10_INDEX_OF_2130968612 = 1;
  public static final int ATTRS_16843039_2130969729_10_INDEX_OF_2130968640 = 2;
  public static final int ATTRS_16843039_2130969729_10_INDEX_OF_2130968664 = 3;
  public static final int ATTRS_16843039_2130969729_10_INDEX_OF_2130968667 = 4;
  public static final int ATTRS_16843039_2130969729_10_INDEX_OF_2130968668 = 5;
  public static final int ATTRS_16843039_2130969729_10_INDEX_OF_2130969066 = 6;
  public static final int ATTRS_16843039_2130969729_10_INDEX_OF_2130969500 = 7;
  public static final int ATTRS_16843039_2130969729_10_INDEX_OF_2130969718 = 8;
  public static final int ATTRS_16843039_2130969729_10_INDEX_OF_2130969729 = 9;

  public static final int[] ATTRS_2130970077_2130970077_1 = new int[] {
      2130970077,
  };
  public static final int ATTRS_2130970077_2130970077_1_INDEX_OF_2130970077 = 0;

  public static final int[] ATTRS_2130970051_2130970051_1 = new int[] {
      2130970051,
  };

  public static final int[] ATTRS_16842754_16843087_3 = new int[] {
      16842754,
      16842994,
      16843087,
  };
  /**
   * Three lower-range ids, named 0 to 2 in listed order.
   */
  public static final int ATTRS_16842754_16843087_3_INDEX_OF_16842754 = 0;
  public static final int ATTRS_16842754_16843087_3_INDEX_OF_16842994 = 1;
  public static final int ATTRS_16842754_16843087_3_INDEX_OF_16843087 = 2;

  /**
   * Twenty-seven ids forming a nearly unbroken run from 2130969838. Only 2130969860 and 2130969863
   * are absent, which is why the count is 27 rather than the 29 values from first to last.
   */
  public static final int[] ATTRS_2130969838_2130969866_27 = new int[] {
      2130969838,
      2130969839,
      2130969840,
      2130969841,
      2130969842,
      2130969843,
      2130969844,
      2130969845,
      2130969846,
      2130969847,
      2130969848,
      2130969849,
      2130969850,
      2130969851,
      2130969852,
      2130969853,
      2130969854,
      2130969855,
      2130969856,
      2130969857,
      2130969858,
      2130969859,
      2130969861,
      2130969862,
      2130969864,
      2130969865,
      2130969866,
  };
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969838 = 0;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969839 = 1;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969840 = 2;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969841 = 3;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969842 = 4;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969843 = 5;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969844 = 6;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969845 = 7;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969846 = 8;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969847 = 9;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969848 = 10;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969849 = 11;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969850 = 12;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969851 = 13;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969852 = 14;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969853 = 15;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969854 = 16;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969855 = 17;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969856 = 18;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969857 = 19;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969858 = 20;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969859 = 21;
  /**
   * From here on, slot and id drift apart. 2130969861 is slot 22, not 23, because 2130969860 is
   * passed over, and 2130969864 is slot 24 because 2130969863 is passed over too.
   */
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969861 = 22;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969862 = 23;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969864 = 24;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969865 = 25;
  public static final int ATTRS_2130969838_2130969866_27_INDEX_OF_2130969866 = 26;

  public static final int[] ATTRS_2130969937_2130969937_1 = new int[] {
      2130969937,
  };
  public static final int ATTRS_2130969937_2130969937_1_INDEX_OF_2130969937 = 0;

  /**
   * Seventy-five ids, the longest array here, with seven lower-range values at slots 0 to 6.
   * 2130968717 to 2130968727 fill slots 7 to 17 consecutively. After that the runs are shorter, so
   * each constant below must be checked against the list rather than computed.
   */
  public static final int[] ATTRS_16842766_2130969825_75 = new int[] {
      16842766,
      16842906,
      16843039,
      16843071,
      16843088,
      16843095,
      16843098,
      2130968717,
      2130968718,
      2130968719,
      2130968720,
      2130968721,
      2130968722,
      2130968723,
      2130968724,
      2130968725,
      2130968726,
      2130968727,
      2130968981,
      2130968982,
      2130968983,
      2130968984,
      2130968985,
      2130968986,
      2130968989,
      2130968990,
      2130969077,
      2130969078,
      2130969079,
      2130969080,
      2130969081,
      2130969082,
      2130969083,
      2130969084,
      2130969092,
      2130969093,
      2130969094,
      2130969095,
      2130969096,
      2130969097,
      2130969099,
      2130969100,
      2130969108,
      2130969229,
      2130969230,
      2130969231,
      2130969232,
      2130969238,
      2130969239,
      2130969240,
      2130969241,
      2130969242,
      2130969623,
      2130969624,
      2130969625,
      2130969626,
      2130969627,
      2130969638,
      2130969639,
      2130969640,
      2130969658,
      2130969659,
      2130969660,
      2130969718,
      2130969729,
      2130969786,
      2130969787,
      2130969788,
      2130969789,
      2130969790,
      2130969791,
      2130969792,
      2130969823,
      2130969824,
      2130969825,
  };
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_16842766 = 0;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_16842906 = 1;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_16843039 = 2;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_16843071 = 3;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_16843088 = 4;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_16843095 = 5;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_16843098 = 6;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968717 = 7;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968718 = 8;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968719 = 9;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968720 = 10;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968721 = 11;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968722 = 12;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968723 = 13;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968724 = 14;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968725 = 15;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968726 = 16;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968727 = 17;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968981 = 18;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968982 = 19;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968983 = 20;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968984 = 21;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968985 = 22;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968986 = 23;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968989 = 24;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130968990 = 25;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969077 = 26;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969078 = 27;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969079 = 28;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969080 = 29;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969081 = 30;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969082 = 31;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969083 = 32;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969084 = 33;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969092 = 34;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969093 = 35;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969094 = 36;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969095 = 37;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969096 = 38;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969097 = 39;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969099 = 40;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969100 = 41;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969108 = 42;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969229 = 43;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969230 = 44;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969231 = 45;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969232 = 46;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969238 = 47;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969239 = 48;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969240 = 49;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969241 = 50;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969242 = 51;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969623 = 52;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969624 = 53;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969625 = 54;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969626 = 55;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969627 = 56;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969638 = 57;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969639 = 58;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969640 = 59;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969658 = 60;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969659 = 61;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969660 = 62;
  /**
   * The constants jump from 62 to 65 because slots 63 and 64 hold 2130969718 and 2130969729, which
   * have no constants in this array.
   */
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969786 = 65;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969787 = 66;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969788 = 67;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969789 = 68;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969790 = 69;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969791 = 70;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969792 = 71;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969823 = 72;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969824 = 73;
  public static final int ATTRS_16842766_2130969825_75_INDEX_OF_2130969825 = 74;

  public static final int[] ATTRS_16842804_2130969087_3 = new int[] {
      16842804,
      2130969086,
      2130969087,
  };
  /**
   * All three slots are named. 2130969086 and 2130969087 are consecutive at slots 1 and 2, after
   * the lower-range 16842804 at slot 0.
   */
  public static final int ATTRS_16842804_2130969087_3_INDEX_OF_16842804 = 0;
  public static final int ATTRS_16842804_2130969087_3_INDEX_OF_2130969086 = 1;
  public static final int ATTRS_16842804_2130969087_3_INDEX_OF_2130969087 = 2;

  /**
   * Nine ids with no constants: seven lower-range values at slots 0 to 6, followed by 2130968667
   * at 7 and 2130969747 at 8. Several also appear elsewhere at other slots; for example, 16843072
   * is slot 5 here and slot 0 of ATTRS_16843072_2130969729_5.
   */
  public static final int[] ATTRS_16842804_2130969747_9 = new int[] {
      16842804,
      16842904,
      16842965,
      16842998,
      16843071,
      16843072,
      16843087,
      2130968667,
      2130969747,
  };

}
