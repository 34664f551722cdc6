// Stand-in for Minecraft's Vec3Argument: three coordinates, each absolute or `~`-relative to the command source's position.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.phys.Vec3;

public class Vec3Argument implements ArgumentType<Vec3Argument.Coordinates> {
    /** One axis: an offset from the source position when relative, else an absolute value. */
    public record Coordinate(boolean relative, double value) {
        double resolve(double origin) {
            return relative ? origin + value : value;
        }
    }

    /** The three axes as typed; resolved against the source when the command runs. */
    public record Coordinates(Coordinate x, Coordinate y, Coordinate z) {
        public Vec3 resolve(Vec3 origin) {
            return new Vec3(x.resolve(origin.f_82479_), y.resolve(origin.f_82480_), z.resolve(origin.f_82481_));
        }
    }

    private Vec3Argument() {
    }

    /** vec3 */
    public static Vec3Argument m_120841_() {
        return new Vec3Argument();
    }

    /** getVec3: the typed position, `~` parts taken from the source's position. */
    public static Vec3 m_120844_(CommandContext<CommandSourceStack> context, String name) {
        return context.getArgument(name, Coordinates.class).resolve(context.getSource().getPosition());
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        Coordinate x = readCoordinate(reader, true);
        expectSpace(reader);
        Coordinate y = readCoordinate(reader, false);
        expectSpace(reader);
        Coordinate z = readCoordinate(reader, true);
        return new Coordinates(x, y, z);
    }

    private static void expectSpace(StringReader reader) throws CommandSyntaxException {
        if (!reader.canRead() || reader.peek() != ' ') {
            throw CommandSyntaxException.at("Incomplete (expected 3 coordinates)", reader);
        }
        reader.skip();
    }

    /** A whole absolute number on x or z means the block's centre (+0.5), as the game does. */
    private static Coordinate readCoordinate(StringReader reader, boolean centerWholeNumber) throws CommandSyntaxException {
        // Local `^` coordinates are not read here, unlike the game, which accepts them as a set of
        // three.
        if (reader.canRead() && reader.peek() == '~') {
            reader.skip();
            if (!reader.canRead() || reader.peek() == ' ') {
                return new Coordinate(true, 0.0D);
            }
            return new Coordinate(true, reader.readDouble());
        }
        int start = reader.getCursor();
        double value = reader.readDouble();
        boolean whole = reader.getString().substring(start, reader.getCursor()).indexOf('.') < 0;
        return new Coordinate(false, centerWholeNumber && whole ? value + 0.5D : value);
    }
}
