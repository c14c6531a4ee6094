/*
 * Holds up to twenty Card objects in a fixed array with a live count, and classifies, compares,
 * splits and subtracts groups of cards for a card game. Most methods assume the array is in the
 * order sortCards leaves it, stronger cards first, so equal values sit next to each other and
 * values fall from index 0; the chain checks subtract each later value from the one before.
 * getType runs a chain of shape tests and returns an int code, and beats and beatsHand compare two
 * hands through those codes, regrouping copies with groupByCountSorted when a mixed shape must be
 * ranked by its main group. The collect methods append new CardHand groups to a caller's Vector
 * and return its total size. takeSequence, subtractHand and splitSerials work together to carve
 * five-card straights out of a copy of the hand.
 */
package com.solnefen.happylordzz.cards;

import android.util.Log;

import java.util.Vector;

public final class CardHand {
    // 存储所有卡牌
    public Card[] cards = new Card[20];
    // 卡牌数目
    public int count = 0;

    public int[] counts = new int[22];

    public CardHand() {
    }

    // 用给定的牌初始化本实例
    public CardHand(Card[] src, int size) {
        // Copies references, not Card objects, so both arrays share the same cards; size must not
        // exceed twenty or src.length.
        for (int i = 0; i < size; i++) {
            cards[i] = src[i];
        }
        count = size;
    }

    // 在末尾添加一张牌
    public final void append(Card c) {
        // Writes at index count without a capacity check and without keeping order; callers that
        // need sorted order call sortCards afterwards, as addAllSorted does.
        cards[count] = c;
        count++;
    }

    // 在开头插入一张牌
    private void prependCard(Card card) {
        // Shifts every card one slot right, starting from the end so that no card is overwritten
        // before it moves; slot count must be free, so count has to be below twenty.
        int i = count;
        do {
            if (i <= 0)
                break;
            cards[i] = cards[i - 1];
            i--;
        } while (true);
        cards[0] = card;
        count++;
    }

    /**
     * Linear scan of the live cards only; an empty hand gives false.
     */
    public final boolean containsRank(int rank) {
        for (int i = 0; i < count; i++) {
            if (rank == cards[i].value)
                return true;
        }

        return false;
    }

    /**
     * Private copy used by beats and splitSerials so they can regroup or cut a hand without
     * disturbing this one; like the array constructor it shares Card references.
     */
    private CardHand(CardHand src) {
        for (int i = 0; i < src.count; i++) {
            cards[i] = src.cards[i];
        }
        count = src.count;
    }

    /**
     * Reorders the hand into groups by how many cards share a value: fours first, then threes,
     * then pairs, then singles, each group keeping the order it had. Equal values must already be
     * adjacent. For example 9 9 9 7 5 5 becomes 9 9 9 5 5 7. The array is refilled with new Card
     * objects built from the old ones, and count is not changed.
     */
    public final void groupByCountSorted() {
        // Zero or one card is already grouped; the early return also avoids reading cards[0] on an
        // empty hand.
        if (count <= 1) {
            return;
        }

        Card[] s_arr1 = new Card[20];   // 单牌
        Card[] s_arr2 = new Card[20];   // 对牌
        Card[] s_arr3 = new Card[20];   // 三连牌
        Card[] s_arr4 = new Card[20];   // 四个牌

        // 本函数主要是要把牌按有序单牌放在最后，三个一样的放在它们前面，依次类推。
        int i, c;
        int cnt1 = 0;
        int cnt2 = 0;
        int cnt3 = 0;
        int cnt4 = 0;
        // last holds the value of the run being measured and c its length so far.
        int last = cards[0].value;

        c = 1;
        // Runs one step past the end so that the final run is flushed by the same branch that
        // flushes a run ended by a change of value.
        for (i = 0; i < count + 1; i++) {
            if (i > 0) {
                // Sentinel used only at i == count; it is meant to differ from the last card's
                // value so that the closing run is copied into its bucket.
                int rank = 888888;
                if (i < count) {
                    rank = cards[i].value;
                }

                if (rank == last) {
                    c += 1;
                } else {
                    // The run ended at i-1, so its c cards sit at i-c through i-1; with values 9 9
                    // 9 7, at i = 3 c is 3 and indexes 0, 1 and 2 go to s_arr3.
                    if (c == 1) {
                        s_arr1[cnt1] = new Card(cards[i - 1]);
                        cnt1 += 1;
                    } else if (c == 2) {
                        s_arr2[cnt2] = new Card(cards[i - 2]);
                        s_arr2[cnt2 + 1] = new Card(cards[i - 1]);
                        cnt2 += 2;
                    } else if (c == 3) {
                        s_arr3[cnt3] = new Card(cards[i - 3]);
                        s_arr3[cnt3 + 1] = new Card(cards[i - 2]);
                        s_arr3[cnt3 + 2] = new Card(cards[i - 1]);
                        cnt3 += 3;
                    } else if (c == 4) {
                        s_arr4[cnt4] = new Card(cards[i - 4]);
                        s_arr4[cnt4 + 1] = new Card(cards[i - 3]);
                        s_arr4[cnt4 + 2] = new Card(cards[i - 2]);
                        s_arr4[cnt4 + 3] = new Card(cards[i - 1]);
                        cnt4 += 4;
                    }

                    // The card at i starts a new run of length one.
                    c = 1;
                }
            }

            // Guarded because at i == count there is no card to read.
            if (i < count) {
                last = cards[i].value;
            }
        }

        // 把四个牌拷进来
        for (i = 0; i < cnt4; i++) {
            // Buckets are written back as fours, threes, pairs, singles; each offset is the sum of
            // the sizes of the buckets written before it.
            cards[i] = s_arr4[i];
        }

        // 把三个牌拷进来
        for (i = 0; i < cnt3; i++) {
            cards[i + cnt4] = s_arr3[i];
        }

        // 把对牌拷进来
        for (i = 0; i < cnt2; i++) {
            cards[i + cnt4 + cnt3] = s_arr2[i];
        }

        // 把单牌拷进来
        for (i = 0; i < cnt1; i++) {
            cards[i + cnt4 + cnt3 + cnt2] = s_arr1[i];
        }
    }

    // 判断有没有大王
    public final boolean hasBigJoker() {
        // Only index 0 is checked because sorted order puts the value 21 first.
        return count > 0 && (21 == cards[0].value);
    }

    // 判断有没有小王
    public final boolean hasSmallJoker() {
        // Value 20 sits at index 0, or at index 1 when a 21 is ahead of it.
        return (count > 0 && (20 == cards[0].value)) || (count >= 2 && (20 == cards[1].value));
    }

    // 统计点数大于14的牌的数目
    public final int countTwosAndJokers() {
        int iNum = 0;
        for (int i = 0; i < count; i++) {
            // Counts 15 and every value above it, which includes the joker values 20 and 21.
            if (cards[i].value > 14) {
                iNum += 1;
            }
        }
        return iNum;
    }

    // 取出第一张点数为15的牌放入hand
    public final boolean takeTwo(CardHand hand) {
        // The card is appended to hand but is not removed from this hand.
        for (int i = 0; i < count; i++) {
            // Stops at the first 15; with none, hand is left unchanged and false is returned.
            if (15 == cards[i].value) {
                hand.append(cards[i]);
                return true;
            }
        }

        return false;
    }

    // 清空本手牌后拷贝
    public final int copyFrom(CardHand hand) {
        // Overwrites only the first hand.count slots; older references beyond them stay in the
        // array but fall outside the new count. subtractHand uses this to replace the contents.
        for (int i = 0; i < hand.count; i++) {
            cards[i] = hand.cards[i];
        }

        count = hand.count;

        return count;
    }

    // 判断是否为炸弹
    public final boolean isBomb() {
        // count is tested first, so short-circuiting keeps indexes 1 to 3 from being read on a
        // shorter hand; true only for exactly four cards of one value.
        return !(count != 4 || cards[1].value != cards[0].value)
                && !(cards[2].value != cards[0].value) && (cards[3].value == cards[0].value);
    }

    // 判断是否为单牌
    public final boolean isSingle() {
        return count == 1;
    }

    // 判断是否为对牌
    public final boolean isPair() {
        // Two cards of equal value; the 21 and 20 pair fails this and is classed by isRocket
        // instead.
        return !(count != 2 || cards[1].value != cards[0].value);
    }

    // 判断是否为三连牌
    public final boolean isTriple() {
        return !(count != 3 || cards[1].value != cards[0].value)
                && (cards[2].value == cards[0].value);
    }

    // 判断是否为火箭
    public final boolean isRocket() {
        // Depends on sorted order: the 21 must be at index 0 and the 20 at index 1.
        return !(count != 2 || cards[0].value != 21) && (cards[1].value == 20);
    }

    // 判断是否为三连牌的牌链条
    public final boolean isTripleChain() {
        // A chain needs at least two threes, so at least six cards in a multiple of three.
        if (count < 6 || count % 3 != 0) {
            return false;
        }

        // The top three must be below 15, so threes of 15 or higher never start a chain.
        if (cards[0].value >= 15) {
            return false;
        }

        boolean res = true;

        int n0 = cards[0].value;
        int n1 = cards[1].value;
        int n2 = cards[2].value;

        // Each pass reads one group of three; from the second group on, each card must be exactly
        // one below the matching card of the group before. For 5 5 5 4 4 4 the first pass stores
        // the 5s, the second sees 5 - 4 = 1 three times and an equal group, so the result is true.
        for (int i = 0; i < count; i += 3) {
            if (i >= 3) {
                if (n0 - cards[i].value != 1) {
                    res = false;
                    break;
                }

                if (n1 - cards[i + 1].value != 1) {
                    res = false;
                    break;
                }

                if (n2 - cards[i + 2].value != 1) {
                    res = false;
                    break;
                }
            }

            n0 = cards[i].value;
            n1 = cards[i + 1].value;
            n2 = cards[i + 2].value;

            // Every group must hold three equal values; the first failed check ends the scan with
            // false.
            if (n0 != n1) {
                res = false;
                break;
            } else {
                if (n0 != n2) {
                    res = false;
                    break;
                }
            }
        }

        return res;
    }

    // 使用插入法对牌排序
    public final void sortCards() {
        // Insertion by adjacent swaps: each card moves toward index 0 while it is stronger than
        // its left neighbour, as Card.isStrongerThan decides. The inner loop never exits early, so
        // the work is quadratic even on sorted input, and each moved card is replaced by a new
        // Card built from it.
        int n = count;
        Card[] arr = cards;
        for (int i = 1; i < n; i++)    //插入n-1个元素
            for (int j = i; j > 0; j--)
                if (arr[j].isStrongerThan(arr[j - 1])) {
                    Card tmp = new Card(arr[j]);
                    arr[j] = arr[j - 1];
                    arr[j - 1] = tmp;
                }
    }

    // 比较两手牌之间的大小
    public final boolean beats(CardHand hand, int type1) {
        // type1 is the other hand's code from getType. A rocket (1) cannot be beaten, an empty or
        // unrecognised hand here (15 or 16) beats nothing, a rocket here beats anything else, and
        // any valid hand beats an empty one (15).
        if (type1 == 1)
            return false;

        int type = getType();
        if (type == 16 || type == 15)
            return false;

        if (type == 1)
            return true;

        if (type1 == 15)
            return true;

        // Same shape and same size is required. Types 2 to 5 and 8 to 10 compare index 0, the
        // highest value under sorted order.
        if (type == type1) {
            // A longer or shorter straight or chain with the same code never beats, even with a
            // higher top card.
            if (count != hand.count) {
                return false;
            }

            switch (type) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 8:
                case 9:
                case 10:
                    return cards[0].value > hand.cards[0].value;

                case 6:
                case 7:
                case 14:
                case 13:
                case 12:
                case 11: {
                    // The mixed types 6, 7 and 11 to 14 are regrouped on copies so that the four
                    // or the three comes to index 0 and neither hand's own order changes; 7 7 7 3
                    // against 9 5 5 5 compares 7 with 5 and returns true.
                    CardHand hand0 = new CardHand(this);
                    hand0.groupByCountSorted();
                    CardHand hand1 = new CardHand(hand);
                    hand1.groupByCountSorted();
                    return hand0.cards[0].value > hand1.cards[0].value;
                }
            }
        } else {
            // Different shapes: only a bomb here wins; a bomb in the other hand, or any other
            // mismatch, ends in false.
            if (type == 2)
                return true;

            if (type1 == 2)
                return false;
        }

        return false;
    }

    // 直接将本手牌和传进来的手牌进行比较
    public final boolean beatsHand(CardHand hand) {
        // Classifies the other hand itself and passes that code to beats.
        int type1 = hand.getType();
        return beats(hand, type1);
    }

    // 统计一付牌中所有相同的四个的排列组合
    public final int collectQuads(Vector results) {
        // One pass over the sorted hand: c counts how many following cards repeat the current
        // value, so c == 3 marks exactly four of one value, copied from i-4 to i-1 into a new
        // CardHand. The pass at i == count flushes the last run. cards[0] is read up front, so the
        // hand needs at least one card. The return value is the Vector's total size, which
        // includes anything the caller put in before.
        int last = cards[0].value;
        int c = 0;
        for (int i = 1; i <= count; i++) {
            if (i != count) {
                if (last == cards[i].value)
                    c += 1;
                else {
                    if (3 == c) {
                        CardHand tmpHand = new CardHand();
                        tmpHand.append(cards[i - 4]);
                        tmpHand.append(cards[i - 3]);
                        tmpHand.append(cards[i - 2]);
                        tmpHand.append(cards[i - 1]);
                        results.add(tmpHand);
                    }
                    c = 0;
                }
                last = cards[i].value;
            } else {
                if (3 == c) {
                    CardHand tmpHand = new CardHand();
                    tmpHand.append(cards[i - 4]);
                    tmpHand.append(cards[i - 3]);
                    tmpHand.append(cards[i - 2]);
                    tmpHand.append(cards[i - 1]);
                    results.add(tmpHand);
                }
                break;
            }
        }
        return results.size();
    }

    // 统计一付牌中所有的对牌
    public final int collectPairs(Vector results) {
        // Same run scan as collectQuads with c == 1, so only values held exactly twice are added;
        // three or four of a value yield no pair.
        int last = cards[0].value;
        int c = 0;
        for (int i = 1; i <= count; i++) {
            if (i != count) {
                if (last == cards[i].value)
                    c += 1;
                else {
                    if (1 == c) {
                        CardHand tmpHand = new CardHand();
                        tmpHand.append(cards[i - 2]);
                        tmpHand.append(cards[i - 1]);
                        results.add(tmpHand);
                    }
                    c = 0;
                }
                last = cards[i].value;
            } else {
                if (1 == c) {
                    CardHand tmpHand = new CardHand();
                    tmpHand.append(cards[i - 2]);
                    tmpHand.append(cards[i - 1]);
                    results.add(tmpHand);
                }
                break;
            }
        }
        return results.size();
    }

    // 统计对牌，三张相同的牌也取出其中两张作为对牌
    private int collectPairsFromGroups(Vector results) {
        // Like collectPairs, but c == 2 also counts and takes the last two cards of a three; 8 8 8
        // 6 6 yields the pairs 8 8 and 6 6. Four of a value (c == 3) still yields nothing.
        int last = cards[0].value;
        int c = 0;
        for (int i = 1; i <= count; i++) {
            if (i != count) {
                if (last == cards[i].value)
                    c += 1;
                else {
                    if (1 == c || 2 == c) {
                        CardHand tmpHand = new CardHand();
                        tmpHand.append(cards[i - 2]);
                        tmpHand.append(cards[i - 1]);
                        results.add(tmpHand);
                    }
                    c = 0;
                }
                last = cards[i].value;
            } else {
                if (1 == c || 2 == c) {
                    CardHand tmpHand = new CardHand();
                    tmpHand.append(cards[i - 2]);
                    tmpHand.append(cards[i - 1]);
                    results.add(tmpHand);
                }
                break;
            }
        }
        return results.size();
    }

    // 统计一付牌中所有相同的三个的排列组合
    public final int collectTriples(Vector results) {
        // Same scan with c == 2, so only values held exactly three times are added; four of a
        // value is not split.
        int last = cards[0].value;
        int c = 0;
        for (int i = 1; i <= count; i++) {
            if (i != count) {
                if (last == cards[i].value)
                    c += 1;
                else {
                    if (2 == c) {
                        CardHand tmpHand = new CardHand();
                        tmpHand.append(cards[i - 3]);
                        tmpHand.append(cards[i - 2]);
                        tmpHand.append(cards[i - 1]);
                        results.add(tmpHand);
                    }
                    c = 0;
                }
                last = cards[i].value;
            } else {
                if (2 == c) {
                    CardHand tmpHand = new CardHand();
                    tmpHand.append(cards[i - 3]);
                    tmpHand.append(cards[i - 2]);
                    tmpHand.append(cards[i - 1]);
                    results.add(tmpHand);
                }
                break;
            }
        }
        return results.size();
    }

    // 统计一付牌中所有的单牌的集合
    public final int collectSingles(Vector results) {
        // An empty hand adds nothing and returns 0.
        if (count == 0)
            return 0;

        // ValueOfCardBase is the value of the previous non-joker card, with 0 meaning none seen
        // yet; iValue counts repeats of that value after its first card.
        int ValueOfCardBase = 0;
        int iValue = 0;
        for (int i = 0; i < count; i++) {
            // Jokers are skipped; in sorted order they are at the front, so once a base is set
            // cards[i-1] is the previous non-joker card.
            if ((21 == cards[i].value) || (20 == cards[i].value))
                continue;

            if (0 != ValueOfCardBase) {
                if (ValueOfCardBase == cards[i].value)
                    iValue += 1;
                else {
                    // A change of value with iValue 0 means the previous value was held once, so
                    // that card is a single. For 21 9 9 7, 21 is skipped, the 9s raise iValue to 1
                    // and add nothing, and the closing step adds the 7.
                    if (0 == iValue) {
                        CardHand tmpHand = new CardHand();
                        tmpHand.append(cards[i - 1]);
                        results.add(tmpHand);
                    }
                    iValue = 0;
                }
            }
            ValueOfCardBase = cards[i].value;
        }

        // Flushes the last run; a hand of jokers alone has no run to flush.
        if (iValue == 0 && ValueOfCardBase != 0) {
            CardHand tmpHand = new CardHand();
            tmpHand.append(cards[count - 1]);
            results.add(tmpHand);
        }

        return results.size();
    }

    // 统计单牌，单个的王也作为单牌取出
    public final int collectAllSingles(Vector results) {
        if (count == 0)
            return 0;

        // 两个王都在时不单独拆出
        if ((count > 1) && (21 == cards[0].value) && (20 == cards[1].value))
            ;
        else if ((21 == cards[0].value) || (20 == cards[0].value)) {
            CardHand tmpHand = new CardHand();
            tmpHand.append(cards[0]);
            results.add(tmpHand);
        }

        int ValueOfCardBase = 0;
        int iValue = 0;
        // From here the scan matches collectSingles, skipping both jokers.
        for (int i = 0; i < count; i++) {
            if ((21 == cards[i].value) || (20 == cards[i].value))
                continue;

            if (0 != ValueOfCardBase) {
                if (ValueOfCardBase == cards[i].value)
                    iValue += 1;
                else {
                    if (0 == iValue) {
                        CardHand tmpHand = new CardHand();
                        tmpHand.append(cards[i - 1]);
                        results.add(tmpHand);
                    }
                    iValue = 0;
                }
            }
            ValueOfCardBase = cards[i].value;
        }

        // A lone joker was added above, so it is not flushed again here.
        if (iValue == 0 && ValueOfCardBase != 0) {
            CardHand tmpHand = new CardHand();
            tmpHand.append(cards[count - 1]);
            results.add(tmpHand);
        }

        return results.size();
    }

    // 统计一付牌中所有连续的且小于15的对牌链条,如77889910JJ
    public final int collectChains(Vector results) {
        // collectPairs fills a fresh Vector with exact pairs in hand order, so pairscount is the
        // number of pairs; fewer than three cannot make a chain.
        Vector vpairs = new Vector();

        int pairscount = collectPairs(vpairs);
        if (pairscount < 3) {
            return 0;
        }

        // base_value is the previous pair's value and iValue counts one-step drops in a row;
        // iValue >= 2 means at least three consecutive pairs.
        int base_value = (((CardHand) vpairs.get(0)).cards[0]).value;
        int iValue = 0;
        for (int i = 1; i <= vpairs.size(); i++) {
            // When the previous pair is 15 the run is reset, so 15 never links into a chain.
            if (15 == base_value) {
                iValue = 0;
            } else if (i == vpairs.size()) {
                if (iValue >= 2) {
                    CardHand TmpHand = new CardHand();
                    // The run ends at index i-1, so pairs i-1 back to i-1-iValue are merged and
                    // re-sorted. For pairs 10, 9, 8, 5, at i = 3 the drop 8 - 5 is not 1 and
                    // iValue is 2, so pairs 2, 1 and 0 give the six cards of 10, 9 and 8.
                    for (int j = 1; j <= iValue + 1; j++) {
                        TmpHand.addAllSorted((CardHand) vpairs.get(i - j));
                    }
                    results.add(TmpHand);
                }
                break;
            } else if (base_value - ((CardHand) vpairs.get(i)).cards[0].value == 1) {
                iValue += 1;
            } else {
                if (iValue >= 2) {
                    CardHand TmpHand = new CardHand();
                    for (int j = 1; j <= iValue + 1; j++) {
                        TmpHand.addAllSorted((CardHand) vpairs.get(i - j));
                    }
                    results.add(TmpHand);
                }
                iValue = 0;
            }
            base_value = (((CardHand) vpairs.get(i)).cards[0]).value;
        }
        return results.size();
    }

    // 统计一付牌中所有连续的且小于15、总张数为cardCount的对牌链条
    public final int collectPairChains(Vector results, int cardCount) {
        // num is the number of one-step links in a chain of cardCount cards; cardCount 6 means
        // three pairs, so num is 2. Only runs with exactly num links are taken; a longer run is
        // not cut down.
        int num = cardCount / 2 - 1;
        Vector vpairs = new Vector();

        // Uses collectPairsFromGroups, so a pair drawn from a three also counts.
        int pairscount = collectPairsFromGroups(vpairs);
        if (pairscount < 3) {
            return 0;
        }

        int base_value = (((CardHand) vpairs.get(0)).cards[0]).value;
        int iValue = 0;
        for (int i = 1; i <= vpairs.size(); i++) {
            if (15 == base_value) {
                iValue = 0;
            } else if (i == vpairs.size()) {
                if (iValue == num) {
                    CardHand TmpHand = new CardHand();
                    for (int j = 1; j <= iValue + 1; j++) {
                        TmpHand.addAllSorted((CardHand) vpairs.get(i - j));
                    }
                    results.add(TmpHand);
                }
                break;
            } else if (base_value - ((CardHand) vpairs.get(i)).cards[0].value == 1) {
                iValue += 1;
            } else {
                if (iValue == num) {
                    CardHand TmpHand = new CardHand();
                    for (int j = 1; j <= iValue + 1; j++) {
                        TmpHand.addAllSorted((CardHand) vpairs.get(i - j));
                    }
                    results.add(TmpHand);
                    // After a match the index moves back so the last pair of the found chain
                    // becomes the new base. For pairs 9, 8, 7, 4 with num 2, at i = 3 the chain
                    // 9-8-7 is added, i becomes 2, base_value becomes 7, and the next pass
                    // compares 7 with 4.
                    i = i - num + 1;
                }
                iValue = 0;
            }
            base_value = (((CardHand) vpairs.get(i)).cards[0]).value;
        }
        return results.size();
    }

    // 统计一付牌中所有连续的且小于15的三牌链条
    public final int collectTripleChains(Vector results, int cardCount) {
        // num is cardCount/3 - 1. For example cardCount 6 gives 2 triples, so num is 1.
        int num = cardCount / 3 - 1;
        Vector vtriples = new Vector();

        // Exact threes only, through collectTriples; a chain needs at least two of them.
        int triplescount = collectTriples(vtriples);
        if (triplescount < 2) {
            return 0;
        }

        int base_value = (((CardHand) vtriples.get(0)).cards[0]).value;
        int iValue = 0;
        // Same run logic as collectPairChains, now over threes, needing exactly num links.
        for (int i = 1; i <= vtriples.size(); i++) {
            if (15 == base_value) {
                iValue = 0;
            } else if (i == vtriples.size()) {
                if (iValue == num) {
                    CardHand TmpHand = new CardHand();
                    for (int j = 1; j <= iValue + 1; j++) {
                        TmpHand.addAllSorted((CardHand) vtriples.get(i - j));
                    }
                    results.add(TmpHand);
                }
                break;
            } else if (base_value - ((CardHand) vtriples.get(i)).cards[0].value == 1) {
                iValue += 1;
            } else {
                if (iValue == num) {
                    CardHand TmpHand = new CardHand();
                    for (int j = 1; j <= iValue + 1; j++) {
                        TmpHand.addAllSorted((CardHand) vtriples.get(i - j));
                    }
                    results.add(TmpHand);
                    // Same rewind as in collectPairChains: the last three of the found chain
                    // becomes the next base.
                    i = i - num + 1;
                }
                iValue = 0;
            }
            base_value = (((CardHand) vtriples.get(i)).cards[0]).value;
        }
        return results.size();
    }

    // 判断一付牌中的最小的牌的点数rank
    public final int minRank() {
        // An empty hand gives 0; otherwise every live card is scanned, so this works on unsorted
        // hands too.
        if (count == 0)
            return 0;
        int minv = cards[0].value;
        for (int i = 1; i < count; i++) {
            if (minv > cards[i].value)
                minv = cards[i].value;
        }
        return minv;
    }

    // 将自身和另外一个手牌中进行合并
    public final int addAllSorted(CardHand hand) {
        // Appends the other hand's references, then re-sorts the whole array; the combined count
        // must stay within twenty.
        for (int i = 0; i < hand.count; i++) {
            append(hand.cards[i]);
        }

        sortCards();

        return count;
    }

    // 从手牌中找出点数都大于rankThreshold、长度为cardCount的顺子放入hand
    public final int takeSequence(CardHand hand, int rankThreshold, int cardCount) {
        // Looks for the lowest run of cardCount consecutive values, all above rankThreshold and
        // below 15, and appends one card per value to hand, then sorts hand. This hand is not
        // changed; splitSerials subtracts the result afterwards. Returns cardCount on success and
        // 0 otherwise.
        int c = count;
        Card[] cs = cards;

        if (c < cardCount) {
            return 0;
        }

        Card[] tmpHand = new Card[c];
        int tcount = 0;
        int tlast = 0;
        // Walks from the end, lowest values first, keeping one card per value below 15; duplicates
        // are caught only when adjacent, so the hand must be sorted. tmpHand ends up in rising
        // order.
        for (int i = c - 1; i >= 0; i--) {
            if ((cs[i].value != tlast) && (cs[i].value < 15)) {
                tmpHand[tcount] = cs[i];
                tlast = cs[i].value;
                tcount += 1;
            }
        }

        Card[] aceHand = new Card[tcount];
        // Reverses into aceHand so that index 0 holds the highest value.
        for (int i = tcount - 1, j = 0; i >= 0; i--, j++) {
            aceHand[j] = tmpHand[i];
        }

        int lastValue = 0;
        int steps = 0;
        // Scans from the lowest value upward; steps counts one-step rises, and cardCount-1 rises
        // mean cardCount consecutive values topped by index i. For values 13 12 10 9 8 7 6 6 3,
        // threshold 2 and cardCount 5, aceHand is 13 12 10 9 8 7 6 3; 3 and 6 reset steps, 7 to 10
        // raise it to 4, and aceHand[i..i+4], which is 10 9 8 7 6, is appended.
        for (int i = tcount - 1; i >= 0; i--) {
            // Values at or below rankThreshold are passed over without touching steps or
            // lastValue.
            if (aceHand[i].value > rankThreshold) {
                if (aceHand[i].value == (lastValue + 1)) {
                    steps += 1;
                    if (steps == (cardCount - 1)) {
                        for (int k = 0; k < cardCount; k++) {
                            hand.append(aceHand[i + k]);
                        }
                        hand.sortCards();
                        return cardCount;
                    }
                } else {
                    steps = 0;
                }
                lastValue = aceHand[i].value;
            }
        }
        return 0;
    }

    // 依次从手牌中减去每一手牌
    public final int subtractAll(Vector hands) {
        // Each subtraction works on what the one before left, in Vector order; the remaining count
        // is returned.
        for (int i = 0; i < hands.size(); i++) {
            subtractHand((CardHand) hands.get(i));
        }
        return count;
    }

    // 从手牌中拿出一张牌
    public final void removeCard(Card cardToRemove) {
        // Once the first card matching by isSameCard is found, every later slot takes its right
        // neighbour's card, closing the gap; the last live slot keeps a stale reference outside
        // the reduced count.
        boolean bshift = false;
        for (int i = 0; i < count; i++) {
            if (cards[i].isSameCard(cardToRemove)) {
                bshift = true;
            }

            if (bshift == true) {
                if (i != (count - 1)) {
                    cards[i] = cards[i + 1];
                }
            }
        }

        if (bshift == true) {
            count -= 1;
        } else {
            // With no match the hand is left unchanged and an error is logged instead of thrown.
            Log.e("ClassicLord", "Deletecard:ClickCard error");
        }
    }

    // 求牌型
    public final int getType() {
        int type;

        // Codes: 15 empty, 1 rocket, 2 bomb, 3 single, 4 pair, 5 three of a kind, then the longer
        // shapes below, and 16 when nothing matches. Tests run in this order, so a hand gets the
        // code of the first test it passes.
        if (count == 0) {
            type = 15;
        } else {
            if (isRocket()) {
                type = 1;
            } else {
                if (isBomb()) {
                    type = 2;
                } else if (isSingle()) {
                    type = 3;
                } else if (isPair()) {
                    type = 4;
                } else if (isTriple()) {
                    type = 5;
                } else {
                    boolean b;
                    // Four cards that are not a bomb: score counts equal neighbours, and score 2
                    // with cards 1 and 2 equal means three of one value plus one other, as 7 7 7 3
                    // (1+1+0) or 9 5 5 5 (0+1+1); 8 8 4 4 also scores 2 but fails the middle test.
                    if (count == 4) {
                        int score = 0;
                        if (cards[1].value == cards[0].value) {
                            score++;
                        }
                        if (cards[2].value == cards[1].value) {
                            score++;
                        }
                        if (cards[3].value == cards[2].value) {
                            score++;
                        }
                        b = score == 2 && cards[2].value == cards[1].value;
                    } else {
                        b = false;
                    }
                    if (b) {
                        type = 6;
                    } else {
                        // Five cards: score 3 with both ends equal to their neighbour means a
                        // three and a pair, as 9 9 9 4 4 or 9 9 4 4 4; 9 9 9 9 4 scores 3 but
                        // fails the end test.
                        if (count == 5) {
                            int score = 0;
                            if (cards[1].value == cards[0].value) {
                                score++;
                            }
                            if (cards[2].value == cards[1].value) {
                                score++;
                            }
                            if (cards[3].value == cards[2].value) {
                                score++;
                            }
                            if (cards[4].value == cards[3].value) {
                                score++;
                            }
                            b = score == 3 && cards[1].value == cards[0].value
                                    && cards[4].value == cards[3].value;
                        } else {
                            b = false;
                        }
                        if (b) {
                            type = 7;
                        } else {
                            // Straight: five or more cards, top below 15, each exactly one below
                            // the card before; 9 8 7 6 5 passes, 9 8 7 6 4 does not.
                            if (count < 5) {
                                b = false;
                            } else if (cards[0].value >= 15) {
                                b = false;
                            } else {
                                int last = cards[0].value;
                                b = true;
                                for (int i = 0; i < count; i++) {
                                    if (i > 0) {
                                        if (last - cards[i].value != 1) {
                                            b = false;
                                            break;
                                        }
                                    }
                                    last = cards[i].value;
                                }
                            }
                            if (b) {
                                type = 8;
                            } else {
                                // Chain of pairs: an even count of at least six, top below 15,
                                // each pair equal and each one below the pair before, checked
                                // index by index as in isTripleChain.
                                if (count < 6 || count % 2 != 0) {
                                    b = false;
                                } else if (cards[0].value >= 15) {
                                    b = false;
                                } else {
                                    int n0 = cards[0].value;
                                    int n1 = cards[1].value;
                                    b = true;
                                    for (int i = 0; i < count; i += 2) {
                                        if (i >= 2) {
                                            if (n0 - cards[i].value != 1) {
                                                b = false;
                                                break;
                                            }
                                            if (n1 - cards[i + 1].value != 1) {
                                                b = false;
                                                break;
                                            }
                                        }

                                        n0 = cards[i].value;
                                        n1 = cards[i + 1].value;

                                        if (n0 != n1) {
                                            b = false;
                                            break;
                                        }
                                    }
                                }
                                if (b) {
                                    type = 9;
                                } else {
                                    if (isTripleChain()) {
                                        type = 10;
                                    } else {
                                        // Three-chain with one extra card per three: the copy is
                                        // regrouped so the threes lead, then isTripleChain checks
                                        // the threes alone. For 6 6 6 5 5 5 9 3 the regrouped
                                        // order is unchanged, count becomes 6, and the chain
                                        // passes, giving code 11.
                                        if (count < 8 || count % 4 != 0) {
                                            b = false;
                                        } else {
                                            CardHand tmpHand = new CardHand(this.cards, this.count);
                                            tmpHand.groupByCountSorted();
                                            int iGroup = count / 4;
                                            // Shrinking count on the copy limits isTripleChain to
                                            // the leading threes; the cards past it stay in the
                                            // array.
                                            tmpHand.count = iGroup * 3;
                                            b = tmpHand.isTripleChain();
                                        }
                                        if (b) {
                                            type = 11;
                                        } else {
                                            // Three-chain with one pair per three: after
                                            // regrouping, the first count/5*3 cards must form a
                                            // three-chain and the rest, read past the shortened
                                            // count from the still-filled array, must come in
                                            // equal pairs.
                                            if (count < 10 || count % 5 != 0) {
                                                b = false;
                                            } else {
                                                CardHand tmpHand = new CardHand(this.cards, this.count);
                                                tmpHand.groupByCountSorted();
                                                int iGroup = count / 5;
                                                tmpHand.count = iGroup * 3;

                                                boolean bSame = true;
                                                if (tmpHand.isTripleChain()) {
                                                    for (int i = iGroup * 3; i < count; i += 2) {
                                                        if (tmpHand.cards[i].value != tmpHand.cards[i + 1].value) {
                                                            bSame = false;
                                                            break;
                                                        }
                                                    }
                                                } else {
                                                    bSame = false;
                                                }

                                                b = bSame;
                                            }
                                            if (b) {
                                                type = 12;
                                            } else {
                                                // Six cards whose regrouped first four form a bomb:
                                                // four of one value plus two other cards.
                                                if (count != 6) {
                                                    b = false;
                                                } else {
                                                    CardHand tmpHand = new CardHand(this.cards, this.count);
                                                    tmpHand.groupByCountSorted();
                                                    tmpHand.count = 4;
                                                    b = tmpHand.isBomb();
                                                }
                                                if (b) {
                                                    type = 13;
                                                } else {
                                                    // Eight cards: a regrouped bomb followed by two
                                                    // equal pairs.
                                                    if (count != 8) {
                                                        b = false;
                                                    } else {
                                                        CardHand tmpHand = new CardHand(this.cards, this.count);
                                                        tmpHand.groupByCountSorted();
                                                        tmpHand.count = 4;
                                                        if (tmpHand.isBomb()) {
                                                            boolean bSame = true;
                                                            for (int i = 4; i < count; i += 2) {
                                                                if (tmpHand.cards[i].value != tmpHand.cards[i + 1].value) {
                                                                    bSame = false;
                                                                    break;
                                                                }
                                                            }

                                                            b = bSame;
                                                        } else {
                                                            b = false;
                                                        }
                                                    }
                                                    if (b) {
                                                        type = 14;
                                                    } else {
                                                        type = 16;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return type;
    }

    /**
     * Removes from this hand each card of hand, walking both in sorted order like a merge: a card
     * of hand stronger than the current card here is passed over as absent, a match drops both,
     * and otherwise the current card is kept. Cards left once either side runs out are kept, then
     * copyFrom replaces the contents. Both hands must follow the sortCards order or matches are
     * missed. Returns the new count.
     */
    public final int subtractHand(CardHand hand) {
        CardHand tmpHand = new CardHand();
        int i = 0, j = 0;
        for (; i < count && j < hand.count; ) {
            if (hand.cards[j].isStrongerThan(cards[i])) {
                j++;
            } else {
                if (hand.cards[j].isSameCard(cards[i])) {
                    i++;
                    j++;
                } else {
                    tmpHand.append(cards[i]);
                    i++;
                }
            }
        }

        for (; i < this.count; i++) {
            tmpHand.append(cards[i]);
        }

        this.copyFrom(tmpHand);

        return tmpHand.count;
    }

    // 将手牌拆分出顺子
    public final int splitSerials(Vector serials) {
        // Works on a copy, so this hand is left unchanged and only the straights found reach
        // serials.
        CardHand ht = new CardHand(this);

        // 尝试收集最多四个顺子
        Vector itary = new Vector();

        // Takes the lowest five-card straight above value 2 and removes it from the copy, at most
        // four times.
        for (int i = 0; i < 4; i++) {
            CardHand hs = new CardHand();
            if (ht.takeSequence(hs, 2, 5) != 0) {
                itary.add(hs);
                // subtractHand drops the straight's cards so that the next takeSequence finds a
                // different run.
                ht.subtractHand(hs);
            } else {
                break;
            }
        }

        if (itary.size() == 0) {
            return 0;
        }

        //　还有剩余单牌等待分配到合适的顺子中
        for (int jb = 0; jb < ht.count; jb++) {
            // Each leftover card below 15 is offered to the straights from the last one found
            // backward.
            if (ht.cards[jb].value < 15) {
                // 考察每个可能存在的顺子，包含以小向大加，大向小加两种情形
                for (int ix = itary.size() - 1; ix >= 0; ix--) {
                    // One above a straight's top card: it is put in front, extending the straight
                    // upward, as a 10 joins 9 8 7 6 5.
                    if (ht.cards[jb].value - ((CardHand) itary.get(ix)).cards[0].value == 1) {
                        // 比顺子的第一张牌大1，放到最前
                        ((CardHand) itary.get(ix)).prependCard(ht.cards[jb]);
                        ht.removeCard(ht.cards[jb]);
                        // removeCard shifts the array, so the scan restarts from index 0 after the
                        // loop's increment.
                        jb = -1;
                        break;
                    } else {
                        // One below a straight's lowest card: it is appended, and jb-- plus the
                        // loop's increment re-reads the same index, which now holds the next card
                        // after the shift.
                        if (((CardHand) itary.get(ix)).cards[((CardHand) itary.get(ix)).count - 1].value - ht.cards[jb].value == 1) {
                            // 比顺子的最后一张牌小1，放到最后
                            ((CardHand) itary.get(ix)).append(ht.cards[jb]);
                            ht.removeCard(ht.cards[jb]);
                            jb--;
                            break;
                        }
                    }
                }
            }
        }

        // 顺子相邻无牌合并
        for (int k = itary.size() - 1; k > 0; k--) {
            for (int l = k - 1; l >= 0; l--) {
                if (((CardHand) itary.get(k)).cards[((CardHand) itary.get(k)).count - 1].value -
                        ((CardHand) itary.get(l)).cards[0].value == 1) {
                    ((CardHand) itary.get(k)).addAllSorted((CardHand) itary.get(l));
                    itary.remove(l);
                    k = itary.size() - 1;
                    break;
                }
            }
        }

        // Straights go after any entries already in serials, and the return value counts those
        // too.
        for (int m = 0; m < itary.size(); m++) {
            serials.add((CardHand) itary.get(m));
        }

        return serials.size();
    }
}
