/*
 * Runs sessions with the peer mods loaded (guns, throwables, pings, kill icons). It checks which
 * first-person cues alice's client plays and which packets, action-bar messages and item counts
 * the server produces. TWO places bob 10 blocks along z and turns him with yaw 180, toward smaller
 * z. Most checks read the order of fragments, and a few cut the transcript at a command line so
 * that a cue can be shown absent after it.
 */
package org.solrovex.gd656frontvoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static standin.SessionRunner.assertInOrder;
import static standin.SessionRunner.count;
import static standin.SessionRunner.run;

import org.junit.jupiter.api.Test;

/** The cues and supplies that need the peer mods (guns, throwables, pings, bonus awards), each through a session. */
class PeerSessionTest {
    /** alice joins first, so she is the local player whose client prints [sound] lines. */
    private static final String TWO = "join alice op\njoin bob 0 64 10\ntp bob 0 64 10 180 0\n";

    /**
     * Each shot is followed by one tick, so n shots fall in n consecutive ticks.
     */
    private static String shots(String who, int n) {
        return ("shoot " + who + "\ntick\n").repeat(n);
    }

    @Test
    void theAmmoBagGivesTheConfiguredRifleAmountFailsWithoutAGunAndSuppliesAnotherPlayer() throws Exception {
        // Alice uses one of her two bags, bob's own use fails because he has no gun, and his use
        // on alice refills her again. The final status holds 60 + 60 + 20 = 140 rounds, two
        // refills of 70, with one bag left.
        String out = run(TWO + "config common supply.ammoBagRifleRefill 70\nalice: /gdfv serverreload\n"
                + "give alice tacz:ak47\ngive alice gd656frontvoice:ammo_bag 2\nselect alice 1\nuse alice\nstatus alice\n"
                + "give bob gd656frontvoice:ammo_bag 2\nuse bob\ntp bob 2 64 0\nuseon bob alice\ntick 100\nuseon alice bob\nstatus alice");
        // 70 rounds of the rifle's ammo, whose stacks hold 60.
        assertInOrder(out, "> use alice", "[actionbar alice] {green}弹药已得到补给",
                "inventory [0: 1 tacz:modern_kinetic_gun, 1: 1 gd656frontvoice:ammo_bag, 9: 60 tacz:ammo, 10: 10 tacz:ammo]",
                "> use bob", "[actionbar bob] {red}弹药包使用失败：当前无可补给弹药",
                "> useon bob alice", "[actionbar alice] {gold}bob{aqua} 给了你一个弹药包", "[actionbar bob] {green}你给了 {gold}alice",
                "[sound] gd656frontvoice:tp.us.throw_ammo", "[sound] gd656frontvoice:fp.cn.thanks",
                "[gd656killicon] bob AMMO_SUPPLY 1.0",
                // The local player's client claims the click on gunless bob: the refusal alone, no self-use.
                "> useon alice bob\n[actionbar alice] {red}目标当前无可补给弹药\n> status alice",
                "1: 1 gd656frontvoice:ammo_bag, 9: 60 tacz:ammo, 10: 60 tacz:ammo, 11: 20 tacz:ammo] cooldowns []");
    }

    @Test
    void sixShotsThroughTheCorridorSuppressNineMakeTheShooterCallIt() throws Exception {
        // The script fires five rifle shots, waits 100 ticks, then fires six machine-gun shots and
        // waits again. After that alice turns with yaw 0 toward bob and fires nine machine-gun
        // shots herself.
        String out = run(TWO + "give bob tacz:ak47\ngive bob tacz:m249\n" + shots("bob", 5) + "tick 100\nselect bob 1\n"
                + shots("bob", 6) + "tick 100\ntp alice 0 64 0 0 0\ngive alice tacz:m249\n" + shots("alice", 9));
        // Five rifle shots stay below the trigger; six mg shots in a window are a machine-gun alert.
        assertFalse(out.substring(0, out.indexOf("> select bob 1")).contains("[sound]"), out);
        // The machine-gun alert is alice hearing bob's burst, and suppressing_hostile comes from
        // her own nine shots.
        assertInOrder(out, "> select bob 1", "[sound] gd656frontvoice:fp.machine_gun_alert",
                "> give alice tacz:m249", "[sound] gd656frontvoice:fp.suppressing_hostile");
        // In a fresh session, six rifle shots leave alice suppressed, and the cue comes before the
        // fire line that reads (24+1).
        out = run(TWO + "give bob tacz:ak47\n" + shots("bob", 6));
        assertInOrder(out, "[sound] gd656frontvoice:fp.suppressed", "[tacz] bob fires tacz:ak47 (24+1)");
    }

    @Test
    void sniperAndRpgRoundsPassingNearAHostileAlertIt() throws Exception {
        // Bob stands 20 blocks out. The AWP shot alerts alice before its fire line, while the
        // rocket alerts her only after the following ten ticks. Once both are on team cn, the same
        // rocket plays nothing.
        String out = run(TWO + "tp bob 3 64 20 180 0\ngive bob tacz:ai_awp\ngive bob tacz:rpg7\nshoot bob\ntick 60\n"
                + "select bob 1\nshoot bob\ntick 10\nteam alice cn\nteam bob cn\ntick 100\nshoot bob");
        assertInOrder(out, "> shoot bob", "[sound] gd656frontvoice:fp.sniper_alert", "[tacz] bob fires tacz:ai_awp",
                "> shoot bob", "> tick 10", "[sound] gd656frontvoice:fp.rpg_alert", "> team alice cn");
        assertFalse(out.substring(out.indexOf("> team alice cn")).contains("[sound]"), "an ally's rocket is no alert\n" + out);
    }

    @Test
    void aGunHitPlaysHeavyHurtOrTheSniperAlert() throws Exception {
        // Health runs 20 − 4 − 4 − 9 = 3. The rifle hit plays heavy_hurt, the same damage from the
        // AWP plays the sniper alert instead, and the last hit drops below 5 and plays
        // low_health_panic, so heavy_hurt appears once.
        String out = run(TWO + "give bob tacz:ak47\ngive bob tacz:ai_awp\ngunhit alice bob 4\ntick 50\nselect bob 1\n"
                + "gunhit alice bob 4\ntick 300\nselect bob 0\ngunhit alice bob 9\nstatus alice");
        assertInOrder(out, "> gunhit alice bob 4", "[sound] gd656frontvoice:fp.heavy_hurt",
                "> gunhit alice bob 4", "[sound] gd656frontvoice:fp.sniper_alert", "> tick 300",
                "> gunhit alice bob 9", "[sound] gd656frontvoice:fp.low_health_panic", "[status alice] health 3.0/20.0");
        assertEquals(1, count(out, "fp.heavy_hurt"), out);
    }

    @Test
    void aHeadshotKillIsANiceShotForAnAllyNearTheKillerOrTheKillersKill() throws Exception {
        String out = run("join alice op\njoin bob 2 64 0\njoin carol 10 64 0\nteam alice cn\nteam bob cn\nteam carol us\n"
                + "give bob tacz:ak47\ngive alice tacz:ak47\ngunhit carol bob 30 head\ntick 60\nrespawn carol\n"
                + "tp carol 10 64 0\ntp bob 20 64 0\ngunhit carol alice 30 head");
        // Bob's headshot, two blocks from his ally alice, gives her nice_shot. After bob moves 20
        // blocks away, alice's own headshot kill plays her kill_enemy cue.
        assertInOrder(out, "> gunhit carol bob 30 head", "[sound] gd656frontvoice:fp.nice_shot",
                "> gunhit carol alice 30 head", "[sound] gd656frontvoice:fp.cn.kill_enemy");
        assertFalse(out.substring(0, out.indexOf("> tick 60")).contains("kill_enemy"), "bob's kill cue gave way\n" + out);
    }

    @Test
    void aKillIsCountedOnceAndKillingAnAllyAlertsAlliesBesideTheVictim() throws Exception {
        String out = run("join alice op\njoin bob 100 64 0\njoin carol 200 64 0\njoin dave 1 64 0\nteam alice cn\nteam bob cn\n"
                + "team dave cn\ngive bob tacz:ak47\ngunhit carol bob 30\ntick 20\ngunhit dave bob 30");
        // The death fallback and the kill event both report carol's death: bob's kill cue goes out once.
        String kill = out.substring(out.indexOf("> gunhit carol"), out.indexOf("> gunhit dave"));
        assertEquals(1, count(kill, "[packet bob] ClientboundPlayAudioPacket"), out);
        // Killing dave, bob's ally standing a block from alice, plays friendly_fire for her and
        // sends bob no cue.
        String friendly = out.substring(out.indexOf("> gunhit dave"));
        assertInOrder(friendly, "[sound] gd656frontvoice:fp.friendly_fire");
        assertFalse(friendly.contains("[packet bob]"), "no kill cue for killing an ally\n" + out);
    }

    @Test
    void anEmptyGunRequestsAmmoOnceAndAReloadIsCalledOut() throws Exception {
        // The RPG starts empty (0+0). The first trigger pull asks for ammo, and the later empty
        // pulls print an error without asking again, which gives one request_ammo. After two
        // rockets are given, the reload is called out.
        String out = run(TWO + "give alice tacz:rpg7\nshoot alice\ntick\nshoot alice\ntick 45\nshoot alice\ntick 45\n"
                + "give alice tacz:rpg_rocket 2\ntick 25\nreload alice");
        assertInOrder(out, "[tacz] alice fires tacz:rpg7 (0+0)", "[sound] gd656frontvoice:fp.cn.request_ammo",
                "[error] alice holds no gun with a round to fire", "> reload alice",
                "[sound] gd656frontvoice:fp.reloading", "[tacz] alice reloads tacz:rpg7 (1+1) with 2 rounds");
        assertEquals(1, count(out, "request_ammo"), out);
    }

    @Test
    void throwablesInHandAreCalledOutAndAnotherPlayersFragNearbyIsAnAlert() throws Exception {
        String out = run(TWO + "give alice lrtactical:frag_grenade\ngive alice lrtactical:smoke_grenade\ngive alice lrtactical:c4\n"
                + "startuse alice\ntick\nstopuse alice\ntick 45\nselect alice 1\nstartuse alice\ntick 45\nstopuse alice\n"
                + "select alice 2\nstartuse alice\ntick 3\nstopuse alice\ntick\ntick 45\n"
                + "tp bob 4 64 0 90 0\ngive bob lrtactical:frag_grenade\nthrow bob\ntick 10");
        // Frag and smoke are called out when use starts and C4 only when use stops. Bob throwing a
        // frag four blocks away makes alice hear the grenade alert.
        assertInOrder(out, "> startuse alice", "[sound] gd656frontvoice:fp.throw_grenade",
                "> startuse alice", "[sound] gd656frontvoice:fp.throw_smoke",
                "> stopuse alice", "[sound] gd656frontvoice:fp.place_c4",
                "[lrtactical] bob throws lrtactical:frag_grenade", "[sound] gd656frontvoice:fp.grenade_alert");
    }

    @Test
    void pingingAPlayerCallsHimOutByThePingersGun() throws Exception {
        // Slots 0 to 3 hold the AWP, the M249, the RPG and nothing, so the four pings call bob out
        // as recon, support, engineer and plain enemy.
        String pings = "ping bob\ntick 50\nselect alice 1\nping bob\ntick 50\nselect alice 2\nping bob\ntick 50\nselect alice 3\nping bob";
        assertInOrder(run(TWO + "give alice tacz:ai_awp\ngive alice tacz:m249\ngive alice tacz:rpg7\n" + pings),
                "> ping bob", "[sound] gd656frontvoice:fp.spotted_recon", "> ping bob", "[sound] gd656frontvoice:fp.spotted_support",
                "> ping bob", "[sound] gd656frontvoice:fp.spotted_engineer", "> ping bob", "[sound] gd656frontvoice:fp.spotted_enemy");
    }
}
