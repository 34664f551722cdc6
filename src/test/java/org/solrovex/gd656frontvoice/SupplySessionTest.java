/*
 * Exercises the supply items end to end: each test writes a session script, one command a line,
 * hands it to SessionRunner.run and checks the printed output. assertInOrder only demands that
 * each expected text appears after the end of the previous match, so unrelated lines may sit
 * between them. The count helper and the local after helper check totals and what follows a given
 * command. Times are in ticks, so the 600-tick gaps below are 30 seconds.
 */
package org.solrovex.gd656frontvoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static standin.SessionRunner.assertInOrder;
import static standin.SessionRunner.count;
import static standin.SessionRunner.run;

import org.junit.jupiter.api.Test;

/** The supply jobs (medic bag, ammo box, medical box, a destroyed box) and the rules they rest on, as sessions. */
class SupplySessionTest {
    /** alice throws an ammo box (it lands at 0 64 4.57) and stands next to it. */
    private static final String AMMO_BOX = "join alice op\ngive alice gd656frontvoice:ammo_box\nuse alice\ntick 40\ntp alice 0 64 4\n";

    /**
     * Returns the output from the last occurrence of text to the end, so a check sees only what
     * the final such command printed; if text never occurs, lastIndexOf gives -1 and substring
     * throws StringIndexOutOfBoundsException instead of failing an assertion.
     */
    private static String after(String out, String text) {
        return out.substring(out.lastIndexOf(text));
    }

    @Test
    void aMedicalBoxLandsThenHealsAHurtPlayerOncePerCooldown() throws Exception {
        // The box lands 40 ticks after the throw. alice is hurt before she is moved beside it, so
        // the next tick heals her. The second heal is expected only after 599 more ticks plus one,
        // 600 in all.
        String out = run("join alice op\ngive alice gd656frontvoice:med_box\nuse alice\ntick 40\nentities\n"
                + "hurt alice 6 generic\ntp alice 0 64 4\ntick\nstatus alice\nentities\ntick 599\ntick");
        // Each heal costs one use, so the box reports 16 uses on landing and 15 after the first
        // heal.
        assertInOrder(out, "[sound] gd656frontvoice:fp.cn.throw_medkit",
                "gd656frontvoice:medical_box at 0.00 64.00 4.57 health 100.0 owner alice uses 16",
                "> tick\n[world sound] gd656frontvoice:sfx.ammo_bag_throw players at 0.00 64.00 4.00",
                "[actionbar alice] {green}医疗箱已触发回血", "effects [minecraft:regeneration 100t x4]", "owner alice uses 15",
                "> tick 599\n> tick\n[world sound] gd656frontvoice:sfx.ammo_bag_throw", "[actionbar alice] {green}医疗箱已触发回血");
    }

    @Test
    void anAmmoBoxHintsRefillsOnInteractCoolsDownAndIsReplacedByTheOwnersNextBox() throws Exception {
        // Refill at tick T; the cooldown (30 s) is shown rounded up: T+1 -> 599 ticks, T+579 -> 21, T+580 -> 20.
        String out = run(AMMO_BOX.replace("box\n", "box 2\ngive alice tacz:ak47\n") + "tick 20\npress interact\npress interact\n"
                + "tick 577\npress interact\npress interact\ntick 19\npress interact\nentities\n"
                + "select alice 1\nuse alice\ntick 40\nentities\ntick 3600\nentities");
        // Two refills take the box from 16 uses to 14; the owner's next box lands 4 further along
        // z, at 8.57.
        assertInOrder(out, "[sound] gd656frontvoice:fp.cn.throw_ammo", "> tick 20", "[actionbar alice] {white}按下 {gold}[F]{white} 使用弹药箱",
                "> press interact\n[world sound] gd656frontvoice:sfx.ammo_bag_pickup", "[actionbar alice] {green}弹药已得到补给 (+90发)",
                "> press interact\n[actionbar alice] {gold}弹药箱冷却中 (30秒)", "(2秒)", "(1秒)",
                "> tick 19", "> press interact\n[world sound]", "(+90发)", "owner alice uses 14",
                "> tick 40", "ammo_box at 0.00 64.00 8.57 health 100.0 owner alice uses 16", "> tick 3600");
        // Once the owner's second box has landed, the first one at 4.57 is gone from the entity
        // list.
        assertFalse(after(out, "> select").contains("4.57"), out);
        // The second box does not outlast 3600 further ticks.
        assertFalse(after(out, "> tick 3600").contains("ammo_box"), out);
    }

    @Test
    void theMedicBagHealsItsUserAndAHurtPlayerWithCooldownCuesAndBonus() throws Exception {
        // alice heals herself, tries again while the 100-tick cooldown runs, and tries bob, still
        // in cooldown. After tick 100 she tries carol at full health and finally bob, who is down
        // 5 of 20 health.
        String out = run("join alice op\njoin bob 1 64 0\njoin carol 0 64 1\ngive alice gd656frontvoice:medic_bag 3\n"
                + "hurt alice 4 generic\nuse alice\nstatus alice\nuse alice\nhurt bob 5 generic\nuseon alice bob\ntick 100\n"
                + "useon alice carol\nuseon alice bob\nstatus bob");
        // The self-use drops the stack from 3 to 2 and starts a 100-tick cooldown. Healing bob
        // messages both players and gives alice the HEALING bonus; bob's status then reads
        // 15.0/20.0 with the same regeneration.
        assertInOrder(out, "> use alice\n[world sound] gd656frontvoice:sfx.ammo_bag_throw players at 0.00 64.00 0.00",
                "[actionbar alice] {green}你使用了一个医疗包", "effects [minecraft:regeneration 60t x5] slot 0 "
                        + "inventory [0: 2 gd656frontvoice:medic_bag] cooldowns [gd656frontvoice:medic_bag 100t]",
                // On cooldown nothing happens; carol at full health is refused and starts no cooldown.
                "> use alice\n> hurt bob 5 generic\n> useon alice bob\n> tick 100\n> useon alice carol\n> useon alice bob\n[world sound]",
                "[actionbar bob] {gold}alice{aqua} 给了你一个医疗包", "[actionbar alice] {green}你给了 {gold}bob{green} 一个医疗包",
                "[sound] gd656frontvoice:fp.cn.throw_medkit", "[sound] gd656frontvoice:tp.us.thanks",
                "[gd656killicon] alice HEALING 1.0", "[status bob] health 15.0/20.0", "[minecraft:regeneration 60t x5]");
    }

    @Test
    void aSupplyBoxDestroyedByAPlayerEarnsHimTheBonus() throws Exception {
        // #5 names the landed box; 60 from the attack and 50 from the hurt make 110 against its
        // 100.0 health.
        String out = run("join alice op\njoin bob 1 64 0\ngive alice gd656frontvoice:ammo_box\nuse alice\ntick 40\n"
                + "attack bob #5 60\nhurt #5 50 generic by bob\ntick\nentities");
        // The bonus line must follow the hurt command directly, so the attack alone leaves the box
        // standing.
        assertInOrder(out, "> attack bob #5 60\n> hurt #5 50 generic by bob\n[gd656killicon] bob TACTICAL_GADGET_DESTROYED 1.0");
        // After the next tick the box is no longer listed.
        assertFalse(after(out, "> entities").contains("ammo_box"), out);
    }

    /**
     * The +330 total is 150 for the m249, 60 for the glock and 120 for the ump45. The ak47 is the
     * fourth gun and gets nothing under the limit of 3.
     */
    @Test
    void theBoxRefillTakesBackpackGunsFirstTopsUpStacksAndStopsAtTheWeaponLimit() throws Exception {
        // Hotbar: glock, ump45, ak47 and six med boxes; backpack: 50 9mm in slot 9, an m249 in slot 10. Limit 3.
        String out = run(AMMO_BOX + "give alice tacz:glock_17\ngive alice tacz:ump45\ngive alice tacz:ak47\n"
                + "give alice gd656frontvoice:med_box 6\ngive alice tacz:9mm 50\ngive alice tacz:m249\npress interact\nstatus alice");
        // m249 150 (stacks of 100) -> 11, 12; glock 60 -> 9 topped up to 64, 46 in 13; ump45 120 -> 14, 15; no ak47.
        assertInOrder(out, "(+330发)", "9: 64 tacz:ammo, 10: 1 tacz:modern_kinetic_gun, 11: 100 tacz:ammo, 12: 50 tacz:ammo, "
                + "13: 46 tacz:ammo, 14: 64 tacz:ammo, 15: 56 tacz:ammo]");
    }

    @Test
    void theNearestBoxWinsEvenWhileItCoolsDown() throws Exception {
        // Standing at x 1, alice is nearest her own box, so her second press meets its cooldown
        // even though bob's box, thrown from x 3, is unused. At x 2 bob's box is the nearer one
        // and refills her.
        String out = run("join alice op\njoin bob 3 64 0\ngive alice gd656frontvoice:ammo_box\ngive bob gd656frontvoice:ammo_box\n"
                + "use alice\nuse bob\ntick 40\ngive alice tacz:ak47\ntp alice 1 64 4.57\npress interact\npress interact\n"
                + "entities\ntp alice 2 64 4.57\npress interact\nentities");
        assertInOrder(out, "(+90发)", "弹药箱冷却中", "owner alice uses 15", "owner bob uses 16", "> tp alice 2", "(+90发)",
                "owner alice uses 15", "owner bob uses 15");
    }

    @Test
    void theLastUseRemovesTheBox() throws Exception {
        // Both cooldowns are set to 1 s and reloaded, so a box can be used every 20 ticks. The
        // ammo part repeats a press plus 19 ticks 17 times, one round more than a box's 16 uses.
        String out = run("join alice op\nconfig common supply.medBoxCooldownSeconds 1\nconfig common supply.ammoBoxCooldownSeconds 1\n"
                + "alice: /gdfv serverreload\ngive alice gd656frontvoice:med_box\ngive alice gd656frontvoice:ammo_box\n"
                + "give alice tacz:glock_17\nuse alice\ntick 40\ntp alice 0 64 4\ntick 330\nentities\n"
                + "select alice 1\nuse alice\ntick 40\ntp alice 0 64 8\n" + "press interact\ntick 19\n".repeat(17) + "entities");
        // Each box gives exactly 16 effects, one per use.
        assertEquals(16, count(out, "医疗箱已触发回血"), out);
        assertEquals(16, count(out, "(+60发)"), out);
        // The entity list is first printed after the medical box's 330 ticks; by then all its uses
        // are spent, so "medical_box at" never shows.
        assertFalse(out.contains("medical_box at"), out);
        // The 17th press finds no box left.
        assertFalse(after(out, "> entities").contains("ammo_box"), out);
    }
}
