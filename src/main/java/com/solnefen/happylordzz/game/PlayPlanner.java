/*
 * Chooses the cards one seat plays in a three-seat shedding card game. choosePlay cuts the seat's
 * hand into groups: bombs, triple chains, straights, triples, pair chains, pairs, singles and a
 * two-joker rocket. It then calls planLead when the seat opens a trick, or planCounter when it
 * must answer game.lastPlay. Both planners read the group vectors and summary fields that
 * choosePlay fills, and build their choice in the caller's CardHand, where an empty result means
 * pass. The constructor fixes the neighbours, strategyMode and bypassLimit. computeHandLevel turns
 * one neighbour's card count into a 0–3 level that planCounter consults.
 */
package com.solnefen.happylordzz.game;

import com.solnefen.happylordzz.cards.Card;
import com.solnefen.happylordzz.cards.CardHand;
import com.solnefen.happylordzz.cards.CardTracker;
import java.util.Random;
import java.util.Vector;

public final class PlayPlanner {
    /**
     * The seat being planned for. choosePlay rewrites its hand's counts array so that a 1 marks a
     * rank held as a four-of-a-kind, and planCounter later reads counts[15] with that meaning.
     */
    Seat seat;
    GameTable game;
    CardTracker tracker;
    /**
     * Neighbours by seat position: seat 0 is followed by 2 and preceded by 1, seat 1 by 0 and 2,
     * seat 2 by 1 and 0. A position outside 0–2 leaves both null, because the constructor's switch
     * has no default.
     */
    Seat nextPlayer;
    Seat prevPlayer;
    /**
     * Copied from seat.role. The planners branch on whether this seat and each neighbour has role
     * 1 or role 2.
     */
    int role = 0;
    boolean hasSmallJoker = false;
    boolean hasBigJoker = false;
    boolean hasBothJokers = false;
    /**
     * Set in exactly two cases: strategyMode 4 (the next seat played last and has role 2) and
     * strategyMode 8 (the previous seat played last and the next seat does not have role 2).
     */
    boolean bypassLimit = false;
    /**
     * 1–3 for a role-2 seat: last play by the next seat, by the previous seat, or by neither. 4–9
     * for other seats. Only modes 1, 2, 4 and 8 give computeHandLevel a nonzero result.
     */
    int strategyMode = 0;
    /**
     * -1 means not yet computed. computeHandLevel replaces it with 0–3 and returns the cached
     * value on every later call.
     */
    int handLevel = -1;
    /**
     * seat.hand.minRank(). planLead falls back to the groups holding this rank when no group holds
     * minRank.
     */
    int targetRank = 0;
    /**
     * Highest card value in the hand, 0 for an empty hand. planLead compares it with threshold
     * when two groups remain.
     */
    int maxRank = 0;
    /**
     * Lowest card value whose rank is not marked as a bomb. It stays 0 when every card belongs to
     * a four-of-a-kind.
     */
    int minRank = 0;
    /**
     * Value returned by tracker.pickSlot() at the start of choosePlay.
     */
    int threshold = 0;
    int highCardCount = 0;
    /**
     * Number of four-of-a-kind ranks found by the marking pass in choosePlay. More than one makes
     * planCounter clear holdBack at once.
     */
    int bombCount = 0;
    /**
     * tracker.getDrawCount() divided by 3 with integer division, so it stays 0 until three draws
     * have been counted.
     */
    int roundCount = 0;
    /**
     * Recomputed by each planCounter call. While true, bombs and the rocket are not used to answer
     * type-2 plays or as the last fallback.
     */
    boolean holdBack = false;
    /**
     * Groups cut from the hand by choosePlay. Each pass subtracts what it took from a working
     * copy, so no two groups share a card. Most planner loops scan each vector from its last entry
     * backwards.
     */
    Vector quads = new Vector();
    Vector triples = new Vector();
    Vector tripleChains = new Vector();
    Vector straights = new Vector();
    Vector pairChains = new Vector();
    Vector pairs = new Vector();
    Vector singles = new Vector();
    /**
     * Holds the two jokers as one group. It has an entry exactly when hasBothJokers is set, which
     * is why every rockets.get(0) is guarded by that flag.
     */
    Vector rockets = new Vector();
    /**
     * Every group in the fixed order rockets, quads, triples, triple chains, straights, pair
     * chains, pairs, singles. This order settles ties in the collect helpers and in
     * pickSmallestGroup.
     */
    Vector allGroups = new Vector();
    /**
     * Singles other than jokers (values 20 and 21).
     */
    Vector nonJokerGroups = new Vector();
    /**
     * Kicker pools for planCounter: lowSingles drops jokers and 2s (value 15), lowPairs drops
     * pairs of 2s. Both keep the order of singles and pairs.
     */
    Vector lowSingles = new Vector();
    Vector lowPairs = new Vector();
    /**
     * Number of separate plays the grouping implies, with the rocket counted as one. Values of 1
     * to 4 switch on the finishing rules in both planners.
     */
    int totalGroups = 0;

    /**
     * Works out the two neighbours from seat.position and picks strategyMode from three things:
     * this seat's role, the other seats' role, and who played last. bypassLimit lets a
     * non-role-2 seat play as freely as role 2 in planCounter.
     */
    PlayPlanner(Seat seat, GameTable game) {
        // Only the roles and lastPlayer known at construction feed strategyMode, so the planner
        // reflects the table as it stood when it was built.
        this.seat = seat;
        this.game = game;
        this.tracker = game.tracker;
        this.role = seat.role;
        this.highCardCount = seat.hand.countTwosAndJokers();

        // Each position repeats one rule, seen from its own neighbours. Role 2: mode 1 if the next
        // seat played last, 2 if the previous seat did, 3 otherwise, including this seat. Other
        // roles: next seat last gives 4 (next is role 2) or 7; previous seat last gives 5 (next is
        // role 2) or 8; anything else gives 6 or 9.
        switch (seat.position) {
            case 0:
                this.nextPlayer = game.players[2];
                this.prevPlayer = game.players[1];
                if (2 == this.role) {
                    // Example: seat 0 with role 2 and lastPlayer 2. Seat 2 is its next seat, so
                    // the mode is 1.
                    switch (game.lastPlayer) {
                        case 1:
                            this.strategyMode = 2;
                            break;
                        case 2:
                            this.strategyMode = 1;
                            break;
                        default:
                            this.strategyMode = 3;
                            break;
                    }
                } else {
                    // At seat 0, lastPlayer 1 is the previous seat and lastPlayer 2 is the next
                    // seat. Seats 1 and 2 below use the same meaning with their own numbers.
                    switch (game.lastPlayer) {
                        case 1:
                            if (2 == this.nextPlayer.role) {
                                this.strategyMode = 5;
                            } else {
                                this.strategyMode = 8;
                                this.bypassLimit = true;
                            }
                            break;
                        case 2:
                            if (2 == this.nextPlayer.role) {
                                this.strategyMode = 4;
                                this.bypassLimit = true;
                            } else {
                                this.strategyMode = 7;
                            }
                            break;
                        default:
                            if (2 == this.nextPlayer.role) {
                                this.strategyMode = 6;
                            } else {
                                this.strategyMode = 9;
                            }
                            break;
                    }
                }
                break;
            case 1:
                this.nextPlayer = game.players[0];
                this.prevPlayer = game.players[2];
                if (2 == this.role) {
                    switch (game.lastPlayer) {
                        case 0:
                            this.strategyMode = 1;
                            break;
                        case 2:
                            this.strategyMode = 2;
                            break;
                        default:
                            this.strategyMode = 3;
                            break;
                    }
                } else {
                    switch (game.lastPlayer) {
                        case 0:
                            if (2 == this.nextPlayer.role) {
                                this.strategyMode = 4;
                                this.bypassLimit = true;
                            } else {
                                this.strategyMode = 7;
                            }
                            break;
                        case 2:
                            if (2 == this.nextPlayer.role) {
                                this.strategyMode = 5;
                            } else {
                                this.strategyMode = 8;
                                this.bypassLimit = true;
                            }
                            break;
                        default:
                            if (2 == this.nextPlayer.role) {
                                this.strategyMode = 6;
                            } else {
                                this.strategyMode = 9;
                            }
                            break;
                    }
                }
                break;
            case 2:
                this.nextPlayer = game.players[1];
                this.prevPlayer = game.players[0];
                if (2 == this.role) {
                    switch (game.lastPlayer) {
                        case 0:
                            this.strategyMode = 2;
                            break;
                        case 1:
                            this.strategyMode = 1;
                            break;
                        default:
                            this.strategyMode = 3;
                            break;
                    }
                } else {
                    switch (game.lastPlayer) {
                        case 0:
                            if (2 == this.nextPlayer.role) {
                                this.strategyMode = 5;
                            } else {
                                this.strategyMode = 8;
                                this.bypassLimit = true;
                            }
                            break;
                        case 1:
                            if (2 == this.nextPlayer.role) {
                                this.strategyMode = 4;
                                this.bypassLimit = true;
                            } else {
                                this.strategyMode = 7;
                            }
                            break;
                        default:
                            if (2 == this.nextPlayer.role) {
                                this.strategyMode = 6;
                            } else {
                                this.strategyMode = 9;
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Picks one neighbour's card count by mode and maps it to 0–3, higher for fewer cards. Modes 1
     * and 4 rank the next seat, modes 2 and 8 the previous seat. The other neighbour falling below
     * 5 or 6 cards forces 3. Any other mode leaves 0. Setting handLevel to 0 before the switch
     * means even those modes are cached.
     */
    private int computeHandLevel() {
        if (this.handLevel != -1) {
            return this.handLevel;
        }
        this.handLevel = 0;

        switch (this.strategyMode) {
            case 1: {
                // Example: in mode 1, the next seat holds 10 cards, which gives level 2. If the
                // previous seat holds 4 cards, the override raises it to 3.
                if (this.nextPlayer.hand.count >= 14) {
                    this.handLevel = 0;
                } else if (this.nextPlayer.hand.count >= 11) {
                    this.handLevel = 1;
                } else if (this.nextPlayer.hand.count >= 8) {
                    this.handLevel = 2;
                } else {
                    this.handLevel = 3;
                }
                if (this.prevPlayer.hand.count < 5) {
                    this.handLevel = 3;
                }
                break;
            }
            // Modes 2 and 4 use thresholds one card higher (15/12/9, override below 6) than modes
            // 1 and 8 (14/11/8, override below 5).
            case 2: {
                if (this.prevPlayer.hand.count >= 15) {
                    this.handLevel = 0;
                } else if (this.prevPlayer.hand.count >= 12) {
                    this.handLevel = 1;
                } else if (this.prevPlayer.hand.count >= 9) {
                    this.handLevel = 2;
                } else {
                    this.handLevel = 3;
                }
                if (this.nextPlayer.hand.count < 6) {
                    this.handLevel = 3;
                }
                break;
            }
            case 4: {
                if (this.nextPlayer.hand.count >= 15) {
                    this.handLevel = 0;
                } else if (this.nextPlayer.hand.count >= 12) {
                    this.handLevel = 1;
                } else if (this.nextPlayer.hand.count >= 9) {
                    this.handLevel = 2;
                } else {
                    this.handLevel = 3;
                }
                if (this.prevPlayer.hand.count < 6) {
                    this.handLevel = 3;
                }
                break;
            }
            case 8: {
                if (this.prevPlayer.hand.count >= 14) {
                    this.handLevel = 0;
                } else if (this.prevPlayer.hand.count >= 11) {
                    this.handLevel = 1;
                } else if (this.prevPlayer.hand.count >= 8) {
                    this.handLevel = 2;
                } else {
                    this.handLevel = 3;
                }
                if (this.nextPlayer.hand.count < 5) {
                    this.handLevel = 3;
                }
                break;
            }
        }

        return this.handLevel;
    }

    /**
     * Appends each group of allGroups that holds targetRank to arr, in allGroups order. It returns
     * arr's full size, including entries arr held before the call.
     */
    private int collectTargetRank(Vector arr) {
        for (int i = 0; i < this.allGroups.size(); ++i) {
            CardHand h = (CardHand) this.allGroups.get(i);
            if (h.containsRank(this.targetRank)) {
                arr.add(h);
            }
        }
        return arr.size();
    }

    /**
     * Same scan as collectTargetRank for a given rank. planLead uses it with maxRank.
     */
    private int collectRank(Vector arr, int rank) {
        for (int i = 0; i < this.allGroups.size(); ++i) {
            CardHand h = (CardHand) this.allGroups.get(i);
            if (h.containsRank(rank)) {
                arr.add(h);
            }
        }
        return arr.size();
    }

    /**
     * Pulls equal neighbouring entries out of lists, two at a time, and copies both into out. Only
     * adjacent entries are compared, so equal groups with another entry between them both stay.
     * Returns out.count, which includes any cards out held before. Example: [A, A, B] leaves [B],
     * and out holds both copies of A's cards.
     */
    private static int absorbDuplicates(Vector lists, CardHand out) {
        if (lists.size() == 0) {
            return 0;
        }
        int i = 0;
        CardHand prev = (CardHand) lists.get(i);
        i = 1;
        while (i < lists.size()) {
            CardHand cur = (CardHand) lists.get(i);
            // Removing i and then i-1 and stepping i back by one makes the entry that followed the
            // pair the next prev. That entry is then compared with its own successor.
            if (cur.equals(prev)) {
                out.addAllSorted(prev);
                out.addAllSorted((CardHand) lists.get(i));
                lists.remove(i);
                lists.remove(i - 1);
                i -= 1;
            }
            // A pair removed from the tail leaves i at the end of the list, and the scan ends.
            if (i >= lists.size()) {
                break;
            }
            prev = (CardHand) lists.get(i);
            ++i;
        }
        return out.count;
    }

    /**
     * Tries bombs from the end of the list first, then the rocket only if allowBomb is set. On a
     * hit out is overwritten; on a miss out is left untouched.
     */
    private boolean tryBeat(CardHand out, CardHand target, boolean allowBomb) {
        // Quads are tried from the last entry to the first, and the first one that beats target in
        // that order is copied.
        for (int i = this.quads.size() - 1; i >= 0; --i) {
            CardHand h = (CardHand) this.quads.get(i);
            if (h.beatsHand(target)) {
                out.copyFrom((CardHand) this.quads.get(i));
                return true;
            }
        }

        // The rocket is taken with no beatsHand check. rockets.get(0) is there because choosePlay
        // adds the rocket exactly when hasBothJokers is set.
        if (allowBomb && this.hasBothJokers) {
            out.copyFrom((CardHand) this.rockets.get(0));
            return true;
        }
        return false;
    }

    /**
     * Same scan as collectTargetRank for minRank, the lowest rank held outside bombs.
     */
    private int collectMinRank(Vector arr) {
        for (int i = 0; i < this.allGroups.size(); ++i) {
            CardHand h = (CardHand) this.allGroups.get(i);
            if (h.containsRank(this.minRank)) {
                arr.add(h);
            }
        }
        return arr.size();
    }

    // 取最小点数的非单张牌组
    private boolean pickSmallestGroup(CardHand out) {
        // 100 sits above every card value in use, so the first non-single group always replaces
        // it. Ties keep the earlier group in allGroups order. The rocket and bombs count as
        // non-single groups here. When every group is a single, it returns false and out is
        // untouched.
        int bestRank = 100;
        int bestIdx = -1;
        boolean found = false;

        for (int i = 0; i < this.allGroups.size(); ++i) {
            if (!((CardHand) this.allGroups.get(i)).isSingle()) {
                if (bestRank > ((CardHand) this.allGroups.get(i)).minRank()) {
                    bestRank = ((CardHand) this.allGroups.get(i)).minRank();
                    found = true;
                    bestIdx = i;
                }
            }
        }
        if (found) {
            out.copyFrom((CardHand) this.allGroups.get(bestIdx));
        }
        return found;
    }

    /**
     * Picks an opening play. Finishing shapes are tried first by totalGroups, then the last
     * straight, then the biggest group holding the lowest rank. A lone-single choice is swapped
     * for a group when a watched neighbour holds one card. Kickers are then attached to triples
     * and triple chains, and a pair or single may ride with a triple.
     */
    private void planLead(CardHand out) {
        // Both this seat and the previous seat have role 1, and the previous seat has one
        // card left. The last card is led when its value is at most 13.
        if (this.role == 1 && this.prevPlayer.role == 1) {
            // choosePlay reads jokers at cards[0] and cards[1], so the hand runs highest first and
            // cards[count-1] is its lowest card.
            if (1 == this.prevPlayer.hand.count
                    && this.seat.hand.cards[this.seat.hand.count - 1].value <= 13) {
                CardHand h = new CardHand();
                h.append(this.seat.hand.cards[this.seat.hand.count - 1]);
                out.copyFrom(h);
                return;
            }
        }

        Vector arr = new Vector();

        // With two groups left, a triple plus its kickers empties the hand in one play.
        if (2 == this.totalGroups) {
            if (this.triples.size() == 1) {
                if (this.singles.size() == 2) {
                    out.copyFrom((CardHand) this.triples.get(0));
                    for (int i = 0; i <= 1; ++i) {
                        out.addAllSorted((CardHand) this.singles.get(i));
                    }
                    return;
                }
                if (this.singles.size() == 1) {
                    out.copyFrom((CardHand) this.triples.get(0));
                    out.addAllSorted((CardHand) this.singles.get(0));
                    return;
                }
                if (this.pairs.size() == 1) {
                    out.copyFrom((CardHand) this.triples.get(0));
                    out.addAllSorted((CardHand) this.pairs.get(0));
                    return;
                }
            }
            // With both neighbours on their last card, a single lead is avoided. The non-single
            // group with the lowest rank goes out if one exists, otherwise the later rules apply.
            if (1 == this.nextPlayer.hand.count && 1 == this.prevPlayer.hand.count) {
                CardHand h = new CardHand();
                if (pickSmallestGroup(h)) {
                    out.copyFrom(h);
                    return;
                }
            }
            // When threshold equals the highest card held, the first group in allGroups order
            // holding that card is led. Every card sits in some group, so arr has at least one
            // entry here.
            if (this.maxRank == this.threshold) {
                collectRank(arr, this.maxRank);
                out.copyFrom((CardHand) arr.get(0));
                return;
            }
        } else if (3 == this.totalGroups) {
            // A quad with exactly two singles or two pairs besides it covers all three groups in
            // one four-with-two play.
            if (this.quads.size() == 1) {
                if (this.singles.size() == 2) {
                    out.copyFrom((CardHand) this.quads.get(0));
                    for (int i = 0; i <= 1; ++i) {
                        out.addAllSorted((CardHand) this.singles.get(i));
                    }
                    return;
                }
                if (this.pairs.size() == 2) {
                    out.copyFrom((CardHand) this.quads.get(0));
                    for (int i = 0; i <= 1; ++i) {
                        out.addAllSorted((CardHand) this.pairs.get(i));
                    }
                    return;
                }
            }
        } else if (4 == this.totalGroups && this.quads.size() == 1) {
            // With four groups, one group stays behind. The two entries at the end of singles or
            // pairs are attached. Example: a quad plus singles K, 7 and 4 plays the quad with 7
            // and 4 and keeps K, since singles run highest first.
            if (this.singles.size() >= 2) {
                out.copyFrom((CardHand) this.quads.get(0));
                for (int i = 1; i <= 2; ++i) {
                    out.addAllSorted((CardHand) this.singles.get(this.singles.size() - i));
                }
                return;
            }
            if (this.pairs.size() >= 2) {
                out.copyFrom((CardHand) this.quads.get(0));
                for (int i = 1; i <= 2; ++i) {
                    out.addAllSorted((CardHand) this.pairs.get(this.pairs.size() - i));
                }
                return;
            }
        }

        // The last entry in straights is led ahead of the general lowest-rank rule.
        if (this.straights.size() > 0) {
            out.copyFrom((CardHand) this.straights.get(this.straights.size() - 1));
            return;
        }

        // When no group holds minRank, as when minRank is 0 because every card is in a bomb, the
        // groups holding targetRank are used instead.
        if (collectMinRank(arr) == 0) {
            collectTargetRank(arr);
        }
        // 在含最小点数的牌组里取张数最多的
        int midx = 0;
        int mint = 0;
        for (int i = 0; i < arr.size(); ++i) {
            if (((CardHand) arr.get(i)).count > mint) {
                mint = ((CardHand) arr.get(i)).count;
                midx = i;
            }
        }
        out.copyFrom((CardHand) arr.get(midx));

        // 对手只剩一张牌时不出单张
        if (this.role == 2) {
            if ((1 == this.prevPlayer.hand.count || 1 == this.nextPlayer.hand.count) && 1 == out.count) {
                CardHand h = new CardHand();
                if (!pickSmallestGroup(h)) {
                    out.copyFrom((CardHand) this.singles.get(0));
                    return;
                }
                out.copyFrom(h);
            }
        } else if (this.role == 1 && this.nextPlayer.role == 2) {
            // Here this seat has role 1 and the next seat role 2, so only the next seat's count
            // matters.
            if (1 == this.nextPlayer.hand.count && 1 == out.count) {
                CardHand h = new CardHand();
                if (!pickSmallestGroup(h)) {
                    out.copyFrom((CardHand) this.singles.get(0));
                    return;
                }
                out.copyFrom(h);
            }
        } else if (this.role == 1 && this.prevPlayer.role == 2
                && 1 == this.prevPlayer.hand.count && 1 == out.count) {
            // Reached only when the next seat is not role 2, so this branch watches a role-2
            // previous seat.
            CardHand h = new CardHand();
            if (!pickSmallestGroup(h)) {
                out.copyFrom((CardHand) this.singles.get(0));
                return;
            }
            out.copyFrom(h);
        }

        if (out.isTriple()) {
            // 先带最小单张，王和 2 只在最后两手时带
            boolean needPair = true;
            // Precedence groups the three rank tests together. The lowest single is taken when it
            // is neither a joker nor a 2, or whenever two groups or fewer remain. Example: the
            // lowest single is a 2 and five groups remain, so it is skipped and the lowest pair is
            // tried.
            if (this.singles.size() > 0) {
                CardHand h = (CardHand) this.singles.get(this.singles.size() - 1);
                if (!h.containsRank(21) && !h.containsRank(20) && !h.containsRank(15) || this.totalGroups <= 2) {
                    out.addAllSorted(h);
                    needPair = false;
                }
            }
            // A pair of 2s is held back while more than two groups remain. The triple then goes
            // out with no kicker.
            if (needPair && this.pairs.size() > 0) {
                CardHand h = (CardHand) this.pairs.get(this.pairs.size() - 1);
                if (h.containsRank(15) && this.totalGroups > 2) {
                    return;
                }
                out.addAllSorted(h);
            }
            return;
        }

        // A triple chain takes two kickers. s1 and s2 record whether the two lowest singles may be
        // spent, under the same joker-and-2 rule as a lone triple.
        if (out.isTripleChain()) {
            CardHand pSingle1 = null;
            boolean s1 = false;
            if (this.singles.size() > 0) {
                pSingle1 = (CardHand) this.singles.get(this.singles.size() - 1);
                s1 = !pSingle1.containsRank(21) && !pSingle1.containsRank(20) && !pSingle1.containsRank(15)
                        || this.totalGroups <= 2;
            }
            CardHand pSingle2 = null;
            boolean s2 = false;
            if (this.singles.size() > 1) {
                pSingle2 = (CardHand) this.singles.get(this.singles.size() - 2);
                s2 = !pSingle2.containsRank(21) && !pSingle2.containsRank(20) && !pSingle2.containsRank(15)
                        || this.totalGroups <= 2;
            }
            if (s1 && s2) {
                out.addAllSorted(pSingle1);
                out.addAllSorted(pSingle2);
                return;
            }
            // 只有一张可带的单张时，从至少六张的牌组里拆一张补上
            if ((s1 || s2) && this.straights.size() > 0) {
                int bestIdx = -1;
                int bestRank = 100;
                // Among straights of six or more cards, the one with the lowest minRank donates
                // its last and lowest card, which leaves it at least five long. The first such
                // straight wins ties.
                for (int i = 0; i < this.straights.size(); ++i) {
                    if (((CardHand) this.straights.get(i)).count >= 6
                            && bestRank > ((CardHand) this.straights.get(i)).minRank()) {
                        bestRank = ((CardHand) this.straights.get(i)).minRank();
                        bestIdx = i;
                    }
                }
                if (bestIdx != -1) {
                    if (s1) {
                        out.addAllSorted(pSingle1);
                    } else {
                        out.addAllSorted(pSingle2);
                    }
                    CardHand h = (CardHand) this.straights.get(bestIdx);
                    out.append(h.cards[h.count - 1]);
                    out.sortCards();
                    return;
                }
            }
            // Pairs come last. Both of the two lowest pairs must be allowed, since a pair of 2s is
            // refused while more than two groups remain. Otherwise the chain goes out with no
            // kickers.
            CardHand pPair1 = null;
            boolean p1 = false;
            if (this.pairs.size() > 0) {
                pPair1 = (CardHand) this.pairs.get(this.pairs.size() - 1);
                p1 = !(pPair1.containsRank(15) && this.totalGroups > 2);
            }
            CardHand pPair2 = null;
            boolean p2 = false;
            if (this.pairs.size() > 1) {
                pPair2 = (CardHand) this.pairs.get(this.pairs.size() - 2);
                p2 = !(pPair2.containsRank(15) && this.totalGroups > 2);
            }
            if (p1 && p2) {
                out.addAllSorted(pPair1);
                out.addAllSorted(pPair2);
            }
            return;
        }

        if (out.isPair()) {
            // A pair or single lead is topped up with a triple when three or fewer groups remain.
            // Otherwise it happens only when the triple's rank is below 14.
            for (int i = this.triples.size() - 1; i >= 0; --i) {
                // With three or fewer groups the check passes on the first pass, so the triple at
                // the end of the vector is attached without a rank test.
                if (this.totalGroups <= 3) {
                    out.addAllSorted((CardHand) this.triples.get(i));
                    return;
                }
                // With more than three groups, triples of value 14 and up, which include 2s, stay
                // in hand. The loop moves on to the next triple toward the front.
                if (((CardHand) this.triples.get(i)).cards[0].value < 14) {
                    out.addAllSorted((CardHand) this.triples.get(i));
                    return;
                }
            }
        }

        if (out.isSingle()) {
            // A single lead gets the same top-up: it becomes the kicker of the first suitable
            // triple, taken from the end of triples.
            for (int i = this.triples.size() - 1; i >= 0; --i) {
                if (this.totalGroups <= 3) {
                    out.addAllSorted((CardHand) this.triples.get(i));
                    return;
                }
                if (((CardHand) this.triples.get(i)).cards[0].value < 14) {
                    out.addAllSorted((CardHand) this.triples.get(i));
                    return;
                }
            }
        }
    }

    /**
     * Tries to beat game.lastPlay, using `type` from getType() to pick a matching group. out stays
     * empty to mean pass. holdBack decides whether the strongest groups (bombs and rocket)
     * are spent.
     */
    private void planCounter(CardHand out) {
        CardHand last = this.game.lastPlay;
        int type = last.getType();

        // Fills handLevel, which the branches below read from the field.
        this.computeHandLevel();

        // 是否留着炸弹不用
        this.holdBack = true;
        // Example: two bombs, a first-round answer to a play of nine or more cards, or two groups
        // left each release bombs at once without the random test.
        if (this.bombCount > 1) {
            this.holdBack = false;
        } else if (this.roundCount == 0 && this.game.lastPlay.count > 8) {
            this.holdBack = false;
        } else if (this.totalGroups <= 2) {
            this.holdBack = false;
        } else {
            int k = this.nextPlayer.hand.count;
            int j = this.prevPlayer.hand.count;
            // For role 1, k and j are swapped unless the next seat has role 2, so k
            // tracks the relevant opponent. Otherwise k becomes the smaller neighbour count and j
            // is disabled with 10000.
            if (1 == this.seat.role) {
                if (2 != this.nextPlayer.role) {
                    int swap = j;
                    j = k;
                    k = swap;
                }
            } else {
                if (k >= j) {
                    k = j;
                }
                j = 10000;
            }
            // nextInt(4)+4 draws a number from 4 to 7. Example: a role-2 seat with neighbours on 9
            // and 5 cards has k=5, so bombs are released when the draw is 5, 6 or 7, three times
            // in four. j=10000 means the second test never fires for that role.
            if (k <= new Random().nextInt(4) + 4) {
                this.holdBack = false;
            } else if (j <= 2) {
                this.holdBack = false;
            }
        }

        // One or two groups left: play a rocket or a beating bomb immediately if it ends or
        // nearly ends the hand.
        if (1 == this.totalGroups) {
            // The rocket goes out with no beatsHand check. With one group left the only quad is
            // the whole hand, so beating with it ends the hand.
            if (this.hasBothJokers) {
                out.copyFrom((CardHand) this.rockets.get(0));
                return;
            }
            if (this.quads.size() == 1) {
                if (((CardHand) this.quads.get(0)).beatsHand(last)) {
                    out.copyFrom((CardHand) this.quads.get(0));
                    return;
                }
            }
        } else if (2 == this.totalGroups) {
            if (this.hasBothJokers) {
                out.copyFrom((CardHand) this.rockets.get(0));
                return;
            }
            if (this.quads.size() > 0) {
                for (int i = this.quads.size() - 1; i >= 0; --i) {
                    if (((CardHand) this.quads.get(i)).beatsHand(last)) {
                        out.copyFrom((CardHand) this.quads.get(i));
                        return;
                    }
                }
            }
        }

        // A role-1 seat without bypassLimit and with more than one group passes when the previous
        // seat has role 1 and one card, unless the next seat also has role 1 and one card. It also
        // passes when the next seat has role 1 and one card while the previous seat holds more.
        // Passing means out stays empty.
        if (this.role != 1 || this.bypassLimit || this.totalGroups == 1
                || ((this.nextPlayer.role == 1 && 1 == this.nextPlayer.hand.count)
                        ? 1 == this.prevPlayer.hand.count
                        : this.prevPlayer.role != 1 || 1 != this.prevPlayer.hand.count)) {
            // type comes from getType(). Each case answers from the vector of the same shape: 2
            // quads, 3 singles, 4 pairs, 5 triples, 6 and 7 a triple with a single or a pair, 8
            // straights, 9 pair chains, 10 triple chains, 11 and 12 chains with kickers, 13 and 14
            // a quad with two singles or two pairs.
            switch (type) {
                case 1:
                    // Type 1 is never answered. Returning here also skips the finishing, splitting
                    // and bomb fallbacks below.
                    return;
                case 2:
                    if (!this.holdBack) {
                        for (int i = this.quads.size() - 1; i >= 0; --i) {
                            if (((CardHand) this.quads.get(i)).beatsHand(last)) {
                                if (1 == this.totalGroups) {
                                    out.copyFrom((CardHand) this.quads.get(i));
                                    break;
                                }
                                // A seat that is neither role 2 nor role 1 with bypassLimit stops
                                // at the first beating bomb without playing it. A bomb of 2s is
                                // kept while more than two groups remain.
                                if (this.role != 2 && (this.role != 1 || !this.bypassLimit)) {
                                    break;
                                }
                                if (15 != ((CardHand) this.quads.get(i)).cards[0].value || this.totalGroups <= 2) {
                                    out.copyFrom((CardHand) this.quads.get(i));
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case 3: {
                    // Urgent case: the role-2 previous seat, or either neighbour of a role-2 seat,
                    // holds one card. counts[15] is 1 only when choosePlay marked the 2s as a
                    // bomb. Otherwise a beating quad is tried first, without the rocket.
                    if (this.prevPlayer.role == 2 && 1 == this.prevPlayer.hand.count
                            || this.seat.role == 2
                                    && (1 == this.prevPlayer.hand.count || 1 == this.nextPlayer.hand.count)) {
                        if (1 != this.seat.hand.counts[15] && tryBeat(out, last, false)) {
                            break;
                        }
                        if (this.hasBothJokers) {
                            // With both jokers at cards[0] and cards[1], cards[2] is the top
                            // non-joker card. If it is a 2 it goes out alone and the rocket is
                            // kept; otherwise the rocket itself is played.
                            if (this.seat.hand.cards[2].value == 15) {
                                CardHand h = new CardHand();
                                h.append(this.seat.hand.cards[2]);
                                out.copyFrom(h);
                                break;
                            }
                            CardHand h = new CardHand();
                            h.addAllSorted((CardHand) this.rockets.get(0));
                            out.copyFrom(h);
                            break;
                        }
                        // The top card alone is played if it outranks the single in play. If not,
                        // the normal single search below runs.
                        if (this.seat.hand.cards[0].value > last.cards[0].value) {
                            CardHand h = new CardHand();
                            h.append(this.seat.hand.cards[0]);
                            out.copyFrom(h);
                            break;
                        }
                    }

                    // Singles are searched from the end, lowest first, and the search stops at the
                    // first one that beats last, whether or not it is played.
                    int mixindex = this.singles.size() - 1;
                    while (mixindex >= 0) {
                        if (((CardHand) this.singles.get(mixindex)).beatsHand(last)) {
                            if (1 == this.totalGroups) {
                                out.copyFrom((CardHand) this.singles.get(mixindex));
                            } else {
                                // Role 2 and role 1 with bypassLimit pass rather than spend a 2 or
                                // a joker while handLevel is 0 or 1 and more than five groups
                                // remain. Other seats play only a single below 13 and otherwise
                                // pass.
                                if (this.role == 2 || (this.role == 1 && this.bypassLimit)) {
                                    if (((CardHand) this.singles.get(mixindex)).cards[0].value >= 15) {
                                        if (this.handLevel <= 1 && this.totalGroups > 5) {
                                            break;
                                        }
                                    }
                                    out.copyFrom((CardHand) this.singles.get(mixindex));
                                } else {
                                    if (((CardHand) this.singles.get(mixindex)).cards[0].value < 13) {
                                        out.copyFrom((CardHand) this.singles.get(mixindex));
                                    }
                                    break;
                                }
                            }
                            break;
                        }
                        --mixindex;
                    }
                    // When no single was chosen, a seat in role 2, or role 1 with bypassLimit,
                    // holding both jokers plays cards[1] (the lower joker) alone, but only when
                    // handLevel is above 1.
                    if (out.count == 0) {
                        if (this.hasBothJokers) {
                            if (this.role == 2 || (this.role == 1 && this.bypassLimit)) {
                                if (this.handLevel > 1) {
                                    CardHand h = new CardHand();
                                    h.append(this.seat.hand.cards[1]);
                                    out.copyFrom(h);
                                }
                            }
                        }
                    }
                    break;
                }
                case 4:
                    // Pairs follow the singles pattern. Other seats play only a pair below 11.
                    // Role 2, or role 1 with bypassLimit, keeps pairs of value 15 and up while
                    // handLevel is 0 or 1 and more than five groups remain.
                    for (int i = this.pairs.size() - 1; i >= 0; --i) {
                        if (((CardHand) this.pairs.get(i)).beatsHand(last)) {
                            if (1 == this.totalGroups) {
                                out.copyFrom((CardHand) this.pairs.get(i));
                                break;
                            }
                            if (this.role != 2 && (this.role != 1 || !this.bypassLimit)) {
                                if (((CardHand) this.pairs.get(i)).cards[0].value < 11) {
                                    out.copyFrom((CardHand) this.pairs.get(i));
                                }
                                break;
                            }
                            if (((CardHand) this.pairs.get(i)).cards[0].value >= 15) {
                                if (this.handLevel <= 1 && this.totalGroups > 5) {
                                    break;
                                }
                                out.copyFrom((CardHand) this.pairs.get(i));
                                break;
                            }
                            out.copyFrom((CardHand) this.pairs.get(i));
                            break;
                        }
                    }
                    break;
                case 5:
                    // Triples: other seats play only below 11. Role 2, or role 1 with bypassLimit,
                    // spends a triple of value 15 or more only when handLevel exceeds 1, and
                    // otherwise passes.
                    for (int i = this.triples.size() - 1; i >= 0; --i) {
                        if (((CardHand) this.triples.get(i)).beatsHand(last)) {
                            if (1 == this.totalGroups) {
                                out.copyFrom((CardHand) this.triples.get(i));
                                break;
                            }
                            if (this.role != 2 && (this.role != 1 || !this.bypassLimit)) {
                                if (((CardHand) this.triples.get(i)).cards[0].value < 11) {
                                    out.copyFrom((CardHand) this.triples.get(i));
                                }
                                break;
                            }
                            if (((CardHand) this.triples.get(i)).cards[0].value >= 15) {
                                if (this.handLevel > 1) {
                                    out.copyFrom((CardHand) this.triples.get(i));
                                }
                                break;
                            }
                            out.copyFrom((CardHand) this.triples.get(i));
                            break;
                        }
                    }
                    break;
                case 6: {
                    CardHand last3 = new CardHand();
                    last3.copyFrom(last);
                    // groupByCount moves the triple to the front, and count=3 truncates it so
                    // triples compare against the core only. The same pattern is used with 4 and 6
                    // below.
                    last3.groupByCountSorted();
                    last3.count = 3;
                    for (int i = this.triples.size() - 1; i >= 0; --i) {
                        // A triple above 14 also needs handLevel 3. The kicker is the last entry
                        // of lowSingles, so a joker or a 2 is never attached.
                        if ((((CardHand) this.triples.get(i)).cards[0].value <= 14 || this.handLevel > 2)
                                && ((CardHand) this.triples.get(i)).beatsHand(last3) && this.lowSingles.size() > 0) {
                            out.copyFrom((CardHand) this.triples.get(i));
                            out.addAllSorted((CardHand) this.lowSingles.get(this.lowSingles.size() - 1));
                            break;
                        }
                    }
                    break;
                }
                case 7: {
                    CardHand last3 = new CardHand();
                    last3.copyFrom(last);
                    last3.groupByCountSorted();
                    last3.count = 3;
                    for (int i = this.triples.size() - 1; i >= 0; --i) {
                        if ((((CardHand) this.triples.get(i)).cards[0].value <= 14 || this.handLevel > 2)
                                && ((CardHand) this.triples.get(i)).beatsHand(last3) && this.lowPairs.size() > 0) {
                            out.copyFrom((CardHand) this.triples.get(i));
                            out.addAllSorted((CardHand) this.lowPairs.get(this.lowPairs.size() - 1));
                            break;
                        }
                    }
                    break;
                }
                case 8:
                    // Straights, pair chains and triple chains are answered like for like, trying
                    // the end of each vector first. Whether a group fits is left to beatsHand.
                    for (int i = this.straights.size() - 1; i >= 0; --i) {
                        if (((CardHand) this.straights.get(i)).beatsHand(last)) {
                            out.copyFrom((CardHand) this.straights.get(i));
                            break;
                        }
                    }
                    break;
                case 9:
                    for (int i = this.pairChains.size() - 1; i >= 0; --i) {
                        if (((CardHand) this.pairChains.get(i)).beatsHand(last)) {
                            out.copyFrom((CardHand) this.pairChains.get(i));
                            break;
                        }
                    }
                    break;
                case 10:
                    for (int i = this.tripleChains.size() - 1; i >= 0; --i) {
                        if (((CardHand) this.tripleChains.get(i)).beatsHand(last)) {
                            out.copyFrom((CardHand) this.tripleChains.get(i));
                            break;
                        }
                    }
                    break;
                case 11: {
                    // The last play is trimmed to its first six cards after grouping and
                    // re-sorted, so only the triple part is compared. More than two low singles
                    // are required, and the two at the end of lowSingles are attached.
                    CardHand last6 = new CardHand();
                    last6.copyFrom(last);
                    last6.groupByCountSorted();
                    last6.count = 6;
                    last6.sortCards();
                    for (int i = this.tripleChains.size() - 1; i >= 0; --i) {
                        if (((CardHand) this.tripleChains.get(i)).beatsHand(last6) && this.lowSingles.size() > 2) {
                            out.copyFrom((CardHand) this.tripleChains.get(i));
                            out.addAllSorted((CardHand) this.lowSingles.get(this.lowSingles.size() - 1));
                            out.addAllSorted((CardHand) this.lowSingles.get(this.lowSingles.size() - 2));
                            break;
                        }
                    }
                    break;
                }
                case 12: {
                    CardHand last6 = new CardHand();
                    last6.copyFrom(last);
                    last6.groupByCountSorted();
                    last6.count = 6;
                    last6.sortCards();
                    for (int i = this.tripleChains.size() - 1; i >= 0; --i) {
                        if (((CardHand) this.tripleChains.get(i)).beatsHand(last6) && this.lowPairs.size() > 2) {
                            out.copyFrom((CardHand) this.tripleChains.get(i));
                            out.addAllSorted((CardHand) this.lowPairs.get(this.lowPairs.size() - 1));
                            out.addAllSorted((CardHand) this.lowPairs.get(this.lowPairs.size() - 2));
                            break;
                        }
                    }
                    break;
                }
                case 13: {
                    CardHand last4 = new CardHand();
                    last4.copyFrom(last);
                    last4.groupByCountSorted();
                    last4.count = 4;
                    // Four-with-two: quads above 14 need handLevel 3, and, as in cases 11 and 12,
                    // more than two low kickers must be available. The two at the end of the list
                    // are attached.
                    for (int i = this.quads.size() - 1; i >= 0; --i) {
                        if ((((CardHand) this.quads.get(i)).cards[0].value <= 14 || this.handLevel > 2)
                                && ((CardHand) this.quads.get(i)).beatsHand(last4) && this.lowSingles.size() > 2) {
                            out.copyFrom((CardHand) this.quads.get(i));
                            out.addAllSorted((CardHand) this.lowSingles.get(this.lowSingles.size() - 1));
                            out.addAllSorted((CardHand) this.lowSingles.get(this.lowSingles.size() - 2));
                            break;
                        }
                    }
                    break;
                }
                case 14: {
                    CardHand last4 = new CardHand();
                    last4.copyFrom(last);
                    last4.groupByCountSorted();
                    last4.count = 4;
                    for (int i = this.quads.size() - 1; i >= 0; --i) {
                        if ((((CardHand) this.quads.get(i)).cards[0].value <= 14 || this.handLevel > 2)
                                && ((CardHand) this.quads.get(i)).beatsHand(last4) && this.lowPairs.size() > 2) {
                            out.copyFrom((CardHand) this.quads.get(i));
                            out.addAllSorted((CardHand) this.lowPairs.get(this.lowPairs.size() - 1));
                            out.addAllSorted((CardHand) this.lowPairs.get(this.lowPairs.size() - 2));
                            break;
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }

            // Nothing matched directly. With two or fewer groups left, a bomb or rocket is
            // played to finish the hand.
            if (out.count == 0) {
                // No direct match and two groups or fewer left: except against type 2, the last
                // quad goes out with no beatsHand check, and the rocket is next.
                if (this.totalGroups <= 2) {
                    if (type != 2 && this.quads.size() > 0) {
                        out.copyFrom((CardHand) this.quads.get(this.quads.size() - 1));
                        return;
                    }
                    if (this.hasBothJokers) {
                        out.copyFrom((CardHand) this.rockets.get(0));
                        return;
                    }
                }

                // 拆牌去压
                if (this.role == 2 || this.role == 1 && this.bypassLimit || 1 == this.totalGroups) {
                    switch (type) {
                        case 3:
                            // This runs only when the single in play is below 15 and handLevel is
                            // above 0. Sources are tried in order: takeTwo, a pair, a straight of
                            // six or more cards, then a triple at handLevel 2, then triple chains
                            // and pair chains at handLevel 3.
                            if (this.handLevel > 0 && last.cards[0].value < 15) {
                                CardHand h = new CardHand();
                                // takeTwo on the seat's hand is tried before any group is
                                // broken.
                                if (this.seat.hand.takeTwo(h)) {
                                    out.copyFrom(h);
                                    break;
                                }
                                if (this.pairs.size() > 0) {
                                    for (int i = this.pairs.size() - 1; i >= 0; --i) {
                                        // The first pair from the end that outranks last gives up
                                        // cards[0]. Both cards of a pair have the same value, so
                                        // either one would do.
                                        if (((CardHand) this.pairs.get(i)).cards[0].value > last.cards[0].value) {
                                            CardHand single = new CardHand();
                                            single.append(((CardHand) this.pairs.get(i)).cards[0]);
                                            out.copyFrom(single);
                                            break;
                                        }
                                    }
                                }
                                if (out.count <= 0) {
                                    if (this.straights.size() > 0) {
                                        for (int i = this.straights.size() - 1; i >= 0; --i) {
                                            // Only straights of six or more cards are split, so
                                            // five cards remain. cards[0] is the straight's top
                                            // card.
                                            if (((CardHand) this.straights.get(i)).count >= 6
                                                    && ((CardHand) this.straights.get(i)).cards[0].value > last.cards[0].value) {
                                                CardHand single = new CardHand();
                                                single.append(((CardHand) this.straights.get(i)).cards[0]);
                                                out.copyFrom(single);
                                                break;
                                            }
                                        }
                                    }
                                    if (out.count <= 0 && this.handLevel >= 2) {
                                        if (this.triples.size() > 0) {
                                            for (int i = this.triples.size() - 1; i >= 0; --i) {
                                                if (((CardHand) this.triples.get(i)).cards[0].value > last.cards[0].value) {
                                                    CardHand single = new CardHand();
                                                    single.append(((CardHand) this.triples.get(i)).cards[0]);
                                                    out.copyFrom(single);
                                                    break;
                                                }
                                            }
                                        }
                                        if (out.count <= 0 && this.handLevel >= 3) {
                                            if (this.tripleChains.size() > 0) {
                                                for (int i = this.tripleChains.size() - 1; i >= 0; --i) {
                                                    CardHand chain = (CardHand) this.tripleChains.get(i);
                                                    // Each triple chain offers its lowest card first,
                                                    // then its highest. The first chain from the end
                                                    // that outranks last supplies the card.
                                                    if (chain.cards[chain.count - 1].value > last.cards[0].value) {
                                                        CardHand single = new CardHand();
                                                        single.append(chain.cards[chain.count - 1]);
                                                        out.copyFrom(single);
                                                        break;
                                                    }
                                                    if (chain.cards[0].value > last.cards[0].value) {
                                                        CardHand single = new CardHand();
                                                        single.append(chain.cards[0]);
                                                        out.copyFrom(single);
                                                        break;
                                                    }
                                                }
                                            }
                                            if (out.count <= 0) {
                                                if (this.pairChains.size() > 0) {
                                                    for (int i = this.pairChains.size() - 1; i >= 0; --i) {
                                                        CardHand chain = (CardHand) this.pairChains.get(i);
                                                        if (chain.cards[chain.count - 1].value > last.cards[0].value) {
                                                            CardHand single = new CardHand();
                                                            single.append(chain.cards[chain.count - 1]);
                                                            out.copyFrom(single);
                                                            break;
                                                        }
                                                        if (chain.cards[0].value > last.cards[0].value) {
                                                            CardHand single = new CardHand();
                                                            single.append(chain.cards[0]);
                                                            out.copyFrom(single);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case 4:
                            // Pair splits need handLevel above 0 and start with pair chains of
                            // eight or more cards, which keep three pairs afterwards. At handLevel
                            // 3, triples, shorter pair chains and triple chains are opened too.
                            if (this.handLevel > 0) {
                                if (this.pairChains.size() > 0) {
                                    for (int i = this.pairChains.size() - 1; i >= 0; --i) {
                                        CardHand chain = (CardHand) this.pairChains.get(i);
                                        // Each long chain offers its lowest pair (its last two
                                        // cards) first, then its top pair.
                                        if (chain.count >= 8) {
                                            if (chain.cards[chain.count - 1].value > last.cards[0].value) {
                                                CardHand h = new CardHand();
                                                h.append(chain.cards[chain.count - 1]);
                                                h.append(chain.cards[chain.count - 2]);
                                                h.sortCards();
                                                out.copyFrom(h);
                                                break;
                                            }
                                            if (chain.cards[0].value > last.cards[0].value) {
                                                CardHand h = new CardHand();
                                                h.append(chain.cards[0]);
                                                h.append(chain.cards[1]);
                                                h.sortCards();
                                                out.copyFrom(h);
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (out.count <= 0 && this.handLevel >= 3) {
                                    if (this.triples.size() > 0) {
                                        for (int i = this.triples.size() - 1; i >= 0; --i) {
                                            CardHand group = (CardHand) this.triples.get(i);
                                            if (group.cards[0].value > last.cards[0].value) {
                                                CardHand h = new CardHand();
                                                h.append(group.cards[0]);
                                                h.append(group.cards[1]);
                                                h.sortCards();
                                                out.copyFrom(h);
                                                break;
                                            }
                                        }
                                    }
                                    if (out.count <= 0) {
                                        if (this.pairChains.size() > 0) {
                                            for (int i = this.pairChains.size() - 1; i >= 0; --i) {
                                                CardHand chain = (CardHand) this.pairChains.get(i);
                                                if (chain.count < 8) {
                                                    if (chain.cards[chain.count - 1].value > last.cards[0].value) {
                                                        CardHand h = new CardHand();
                                                        h.append(chain.cards[chain.count - 1]);
                                                        h.append(chain.cards[chain.count - 2]);
                                                        h.sortCards();
                                                        out.copyFrom(h);
                                                        break;
                                                    }
                                                    // Shorter chains also offer their second-lowest
                                                    // pair, at count-3 and count-4. Example: 9 9 8 8 7 7
                                                    // against a pair of 7s. The lowest pair ties, so
                                                    // cards[3] and cards[2], the 8s, are played.
                                                    if (chain.cards[chain.count - 3].value > last.cards[0].value) {
                                                        CardHand h = new CardHand();
                                                        h.append(chain.cards[chain.count - 3]);
                                                        h.append(chain.cards[chain.count - 4]);
                                                        h.sortCards();
                                                        out.copyFrom(h);
                                                        break;
                                                    }
                                                    if (chain.cards[0].value > last.cards[0].value) {
                                                        CardHand h = new CardHand();
                                                        h.append(chain.cards[0]);
                                                        h.append(chain.cards[1]);
                                                        h.sortCards();
                                                        out.copyFrom(h);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (out.count <= 0) {
                                            if (this.tripleChains.size() > 0) {
                                                for (int i = this.tripleChains.size() - 1; i >= 0; --i) {
                                                    CardHand chain = (CardHand) this.tripleChains.get(i);
                                                    // Two cards from a triple chain's lowest triple, or
                                                    // failing that its top triple, make the pair.
                                                    if (chain.cards[chain.count - 1].value > last.cards[0].value) {
                                                        CardHand h = new CardHand();
                                                        h.append(chain.cards[chain.count - 1]);
                                                        h.append(chain.cards[chain.count - 2]);
                                                        h.sortCards();
                                                        out.copyFrom(h);
                                                        break;
                                                    }
                                                    if (chain.cards[0].value > last.cards[0].value) {
                                                        CardHand h = new CardHand();
                                                        h.append(chain.cards[0]);
                                                        h.append(chain.cards[1]);
                                                        h.sortCards();
                                                        out.copyFrom(h);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        case 5:
                            if (this.handLevel > 0) {
                                if (this.tripleChains.size() > 0) {
                                    for (int i = this.tripleChains.size() - 1; i >= 0; --i) {
                                        CardHand chain = (CardHand) this.tripleChains.get(i);
                                        // 从最小的一组三张往上找
                                        int n = chain.count / 3;
                                        while (n > 0) {
                                            if (chain.cards[n * 3 - 1].value <= last.cards[0].value) {
                                                --n;
                                                continue;
                                            }
                                            CardHand h = new CardHand();
                                            h.append(chain.cards[n * 3 - 1]);
                                            h.append(chain.cards[n * 3 - 2]);
                                            h.append(chain.cards[n * 3 - 3]);
                                            h.sortCards();
                                            out.copyFrom(h);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 6:
                            if (this.handLevel > 0) {
                                if (this.tripleChains.size() > 0) {
                                    // The kicker is the first entry of lowSingles. If that list is
                                    // empty, the first single is used, but only with two groups or
                                    // fewer; otherwise the case gives up.
                                    CardHand kicker = new CardHand();
                                    if (this.lowSingles.size() > 0) {
                                        kicker.copyFrom((CardHand) this.lowSingles.get(0));
                                    } else {
                                        if (this.totalGroups > 2 || this.singles.size() <= 0) {
                                            break;
                                        }
                                        kicker.copyFrom((CardHand) this.singles.get(0));
                                    }
                                    CardHand last3 = new CardHand();
                                    last3.copyFrom(last);
                                    last3.groupByCountSorted();
                                    last3.count = 3;
                                    // Each chain's triples are searched from its lowest up against
                                    // the trimmed triple of the last play, and the kicker is added
                                    // to the triple chosen.
                                    for (int i = this.tripleChains.size() - 1; i >= 0; --i) {
                                        CardHand chain = (CardHand) this.tripleChains.get(i);
                                        int n = chain.count / 3;
                                        while (n > 0) {
                                            if (chain.cards[n * 3 - 1].value <= last3.cards[0].value) {
                                                --n;
                                                continue;
                                            }
                                            CardHand h = new CardHand();
                                            h.append(chain.cards[n * 3 - 1]);
                                            h.append(chain.cards[n * 3 - 2]);
                                            h.append(chain.cards[n * 3 - 3]);
                                            h.sortCards();
                                            out.copyFrom(h);
                                            out.addAllSorted(kicker);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 7:
                            if (this.handLevel > 0) {
                                if (this.tripleChains.size() > 0) {
                                    CardHand kicker = new CardHand();
                                    if (this.lowPairs.size() > 0) {
                                        kicker.copyFrom((CardHand) this.lowPairs.get(0));
                                    } else {
                                        if (this.totalGroups > 2 || this.pairs.size() <= 0) {
                                            break;
                                        }
                                        kicker.copyFrom((CardHand) this.pairs.get(0));
                                    }
                                    CardHand last3 = new CardHand();
                                    last3.copyFrom(last);
                                    last3.groupByCountSorted();
                                    last3.count = 3;
                                    for (int i = this.tripleChains.size() - 1; i >= 0; --i) {
                                        CardHand chain = (CardHand) this.tripleChains.get(i);
                                        int n = chain.count / 3;
                                        while (n > 0) {
                                            if (chain.cards[n * 3 - 1].value <= last3.cards[0].value) {
                                                --n;
                                                continue;
                                            }
                                            CardHand h = new CardHand();
                                            h.append(chain.cards[n * 3 - 1]);
                                            h.append(chain.cards[n * 3 - 2]);
                                            h.append(chain.cards[n * 3 - 3]);
                                            h.sortCards();
                                            out.copyFrom(h);
                                            out.addAllSorted(kicker);
                                            break;
                                        }
                                    }
                                }
                            }
                            break;
                        case 8: {
                            // 先找同长度能压的，否则找最短的更长序列截取一段
                            int len = last.count;
                            int i = this.straights.size() - 1;
                            int bestDiff = -1;
                            int bestIdx = -1;
                            // Scans from the end. A same-length straight that beats last ends the
                            // scan at once. A longer straight that reaches past last at either end
                            // becomes a candidate, and the one with the fewest extra cards is
                            // kept. If the scan runs out, i takes that candidate, or -1 when there
                            // is none.
                            while (true) {
                                if (i < 0) {
                                    i = bestIdx;
                                    break;
                                }
                                CardHand chain = (CardHand) this.straights.get(i);
                                if (len <= chain.count) {
                                    if (len == chain.count) {
                                        if (chain.beatsHand(last)) {
                                            break;
                                        }
                                    } else {
                                        int diff = chain.count - len;
                                        if ((chain.cards[chain.count - 1].value >= last.cards[last.count - 1].value
                                                || chain.cards[0].value > last.cards[0].value)
                                                && (-1 == bestDiff || diff < bestDiff)) {
                                            bestIdx = i;
                                            bestDiff = diff;
                                        }
                                    }
                                }
                                --i;
                            }
                            if (i >= 0 && len <= ((CardHand) this.straights.get(i)).count) {
                                CardHand chain = (CardHand) this.straights.get(i);
                                if (len == chain.count) {
                                    out.copyFrom(chain);
                                    break;
                                }
                                // Cards are cut from the bottom of a longer straight. Example: 10
                                // down to 5 against 8 down to 4, with len 5. Its bottom card 5 is
                                // above 4, so the bottom five cards, 9 down to 5, are taken.
                                if (chain.cards[chain.count - 1].value > last.cards[last.count - 1].value) {
                                    for (int m = 0; m < len; ++m) {
                                        out.append(chain.cards[chain.count - 1 - m]);
                                    }
                                    out.sortCards();
                                    break;
                                }
                                // When the bottoms are equal, the window moves up one card.
                                // Example: 9 down to 4 against 8 down to 4 gives 9 down to 5.
                                if (chain.cards[chain.count - 1].value == last.cards[last.count - 1].value) {
                                    for (int m = 0; m < len; ++m) {
                                        out.append(chain.cards[chain.count - 1 - 1 - m]);
                                    }
                                    out.sortCards();
                                    break;
                                }
                                // Otherwise the window starts offset-1 places below the top, so
                                // its top card is one above last's top. Example: 10 down to 3
                                // against 8 down to 4 gives offset 2, and cards[1..5] give 9 down
                                // to 5.
                                if (chain.cards[0].value > last.cards[0].value) {
                                    int offset = chain.cards[0].value - last.cards[0].value;
                                    for (int m = 0; m < len; ++m) {
                                        out.append(chain.cards[offset - 1 + m]);
                                    }
                                    out.sortCards();
                                }
                            }
                            break;
                        }
                        default:
                            break;
                    }

                    // Still nothing: a bomb or the rocket if holdBack allows, then tryBeat
                    // including the rocket when an opponent is down to one card.
                    if (out.count == 0) {
                        if (!this.holdBack) {
                            if (this.quads.size() > 0) {
                                for (int i = this.quads.size() - 1; i >= 0; --i) {
                                    if (((CardHand) this.quads.get(i)).beatsHand(last)) {
                                        out.copyFrom((CardHand) this.quads.get(i));
                                        return;
                                    }
                                }
                            }
                            if (this.hasBothJokers) {
                                out.copyFrom((CardHand) this.rockets.get(0));
                                return;
                            }
                        }

                        // With allowBomb true, tryBeat plays a beating quad if it finds one and
                        // otherwise the rocket, unchecked. This step ignores holdBack.
                        if (this.prevPlayer.role == 2 && 1 == this.prevPlayer.hand.count
                                || this.seat.role == 2
                                        && (1 == this.prevPlayer.hand.count || 1 == this.nextPlayer.hand.count)) {
                            tryBeat(out, last, true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point that fills every field and group vector, then leads or answers. The planners
     * test out.count for 0 and append to out, so out is expected to arrive empty. Returns the
     * number of cards chosen, 0 for a pass.
     */
    public final int choosePlay(CardHand out) {
        this.threshold = this.tracker.pickSlot();
        this.targetRank = this.seat.hand.minRank();

        // 标记成炸的点数并统计炸弹数
        {
            CardHand h = this.seat.hand;

            // After this block, counts[v] is 1 for each value v found as a four-of-a-kind at the
            // front of the grouped copy, and 0 for every other value up to 21.
            for (int i = 0; i <= 21; ++i) {
                h.counts[i] = 0;
            }

            int end = h.count;

            Card[] rcards;
            {
                Card[] tmp = h.cards;
                CardHand h1 = new CardHand(tmp, end);
                h1.groupByCountSorted();
                rcards = h1.cards;
            }

            int idx = 0;

            // Example: the grouped copy starts 5 5 5 5 9 9 9 9 3 3. i=3 marks the 5s and jumps to
            // i=5, and i=7 marks the 9s. The scan stops when the 3s are followed by a different
            // value.
            for (int i = 1; i < end && rcards[i].value == rcards[idx].value; ++i) {
                if ((i + 1) % 4 == 0) {
                    h.counts[rcards[i].value] = 1;
                    idx = i + 1;
                    ++i;
                }
            }

            // idx ends just past the last marked run, so idx/4 counts the bombs: 8/4 = 2 in the
            // example.
            this.bombCount = idx / 4;
        }

        // 不属于炸弹的最小点数
        this.minRank = 0;

        // Cards of marked ranks are skipped, so minRank is the lowest value outside bombs. It
        // stays 0 when every card is in a bomb.
        for (int i = this.seat.hand.count - 1; i >= 0; --i) {
            if (this.seat.hand.counts[this.seat.hand.cards[i].value] != 1) {
                if (this.minRank == 0) {
                    this.minRank = this.seat.hand.cards[i].value;
                } else if (this.minRank > this.seat.hand.cards[i].value) {
                    this.minRank = this.seat.hand.cards[i].value;
                }
            }
        }

        this.maxRank = (this.seat.hand.count != 0) ? this.seat.hand.cards[0].value : 0;

        for (int i = 1; i < this.seat.hand.count; ++i) {
            if (this.maxRank < this.seat.hand.cards[i].value) {
                this.maxRank = this.seat.hand.cards[i].value;
            }
        }

        // Example: a draw count of 7 gives roundCount 2, and 0 to 2 give 0.
        this.roundCount = this.tracker.getDrawCount() / 3;

        // Each is used only to strip and re-add seat.hand.cards[0]/[1].
        this.hasBigJoker = this.seat.hand.hasBigJoker();

        this.hasSmallJoker = this.seat.hand.hasSmallJoker();

        // hasBothJokers is only ever set to true. A fresh planner starts it false.
        if (this.hasBigJoker && this.hasSmallJoker) {
            this.hasBothJokers = true;
        }

        this.totalGroups = 0;

        CardHand rawHand = new CardHand();

        rawHand.copyFrom(this.seat.hand);

        // Jokers are removed from the working copy so no grouping pass sees them. They return
        // below as the rocket or as the first single.
        if (this.hasBothJokers) {
            rawHand.removeCard(this.seat.hand.cards[0]);
            rawHand.removeCard(this.seat.hand.cards[1]);
        } else if (this.hasBigJoker) {
            rawHand.removeCard(this.seat.hand.cards[0]);
        } else if (this.hasSmallJoker) {
            rawHand.removeCard(this.seat.hand.cards[0]);
        }

        // The order matters. Each collect is followed by subtractAll, so later passes only see
        // cards that no earlier group claimed. Reordering changes which groups form.
        rawHand.collectQuads(this.quads);
        rawHand.subtractAll(this.quads);

        // 找出至少三组点数相连的三张
        {
            Vector arr = new Vector();
            Vector chain = this.tripleChains;
            // Triples whose ranks step down by exactly one, three or more in a row, form a chain.
            // A run is flushed when the step breaks or at the end of arr.
            int count = 0, start = 0;
            if (rawHand.collectTriples(arr) >= 2) {
                start = ((CardHand) arr.get(0)).cards[0].value;
                // i runs one past the end so that the last run is flushed at i == arr.size().
                for (int i = 1; i <= arr.size(); ++i) {
                    if (15 == start) { // 2 不能连
                        count = 0;
                    } else {
                        if (i == arr.size()) {
                            // count counts steps between triples, so count > 1 means at least
                            // three triples. The run is arr[i-count-1] through arr[i-1].
                            if (count > 1) {
                                CardHand h = new CardHand();
                                for (int j = 1; j <= count + 1; ++j) {
                                    h.addAllSorted((CardHand) arr.get(i - j));
                                }
                                chain.add(h);
                            }
                            break;
                        }

                        // Example: triples 10, 9, 8, 5. The steps 10-9 and 9-8 give count 2, and
                        // the gap to 5 flushes the 10-9-8 chain. The 5s are left for the triples
                        // pass.
                        if (start - ((CardHand) arr.get(i)).cards[0].value == 1) {
                            ++count;
                        } else {
                            if (count > 1) {
                                CardHand h = new CardHand();
                                for (int j = 1; j <= count + 1; ++j) {
                                    h.addAllSorted((CardHand) arr.get(i - j));
                                }
                                chain.add(h);
                            }
                            count = 0;
                        }
                    }
                    start = ((CardHand) arr.get(i)).cards[0].value;
                }
            }
        }

        // Triples that joined no chain are still in rawHand here, so collectTriples picks them up
        // after the straights pass.
        rawHand.subtractAll(this.tripleChains);

        rawHand.splitSerials(this.straights);
        rawHand.subtractAll(this.straights);
        rawHand.collectTriples(this.triples);
        rawHand.subtractAll(this.triples);
        {
            CardHand temp = new CardHand();
            // Any two equal groups in straights are pulled out and their cards go back into
            // rawHand. From there they can form pair chains, pairs or singles.
            if (absorbDuplicates(this.straights, temp) > 0) {
                rawHand.addAllSorted(temp);
            }
        }
        rawHand.collectChains(this.pairChains);
        rawHand.subtractAll(this.pairChains);
        rawHand.collectPairs(this.pairs);
        rawHand.subtractAll(this.pairs);

        // Both jokers become one rocket group. A lone joker becomes the first single, which keeps
        // singles.get(0) as the top single.
        if (this.hasBothJokers) {
            CardHand h = new CardHand();
            h.append(this.seat.hand.cards[0]);
            h.append(this.seat.hand.cards[1]);
            h.sortCards();
            this.rockets.add(h);
        }

        else if (this.hasBigJoker) {
            CardHand h = new CardHand();
            h.append(this.seat.hand.cards[0]);
            this.singles.add(h);
        }

        else if (this.hasSmallJoker) {
            CardHand h = new CardHand();
            h.append(this.seat.hand.cards[0]);
            this.singles.add(h);
        }

        // Whatever no pass claimed becomes one single per card, in rawHand order.
        for (int i = 0; i < rawHand.count; ++i) {
            CardHand h = new CardHand();
            h.append(rawHand.cards[i]);
            this.singles.add(h);
        }

        // Each vector entry counts as one play, and the rocket counts once although it holds two
        // cards.
        this.totalGroups += this.quads.size() + this.triples.size() + this.tripleChains.size() +
                this.straights.size() + this.pairChains.size() + this.pairs.size() + this.singles.size() +
                this.rockets.size();

        // This order fixes ties in collectRank, collectMinRank, collectTargetRank and
        // pickSmallestGroup. Earlier vectors win.
        this.allGroups.addAll(this.rockets);
        this.allGroups.addAll(this.quads);
        this.allGroups.addAll(this.triples);
        this.allGroups.addAll(this.tripleChains);
        this.allGroups.addAll(this.straights);
        this.allGroups.addAll(this.pairChains);
        this.allGroups.addAll(this.pairs);
        this.allGroups.addAll(this.singles);

        // Kicker pools keep the order of singles and pairs, so their last entries are the lowest
        // that planCounter attaches.
        for (int i = 0; i < this.singles.size(); ++i) {
            if (((CardHand) this.singles.get(i)).cards[0].value != 21 &&
                    ((CardHand) this.singles.get(i)).cards[0].value != 20) {
                this.nonJokerGroups.add((CardHand) this.singles.get(i));
                if (((CardHand) this.singles.get(i)).cards[0].value != 15) {
                    this.lowSingles.add((CardHand) this.singles.get(i)); // 非王、非 2 的单牌
                }
            }
        }
        for (int i = 0; i < this.pairs.size(); ++i) {
            if (((CardHand) this.pairs.get(i)).cards[0].value != 15) {
                this.lowPairs.add((CardHand) this.pairs.get(i)); // 非 2 的对牌
            }
        }

        // The seat answers only when the tracker has something shown and the last play came from
        // another seat. Otherwise it leads a new trick.
        if (this.tracker.getShownCount() != 0 && game.lastPlayer != seat.position) {
            this.planCounter(out);
        } else {
            this.planLead(out);
        }

        return out.count;
    }
}
