/*
 * Drives the plug-in through the stub server in a temporary plugins folder, fresh for each test:
 * run feeds it console lines and returns what they printed, and config reads the config.yml the
 * plug-in keeps in its data folder.
 */
package eu.miteren.customwhitelist;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.yaml.snakeyaml.Yaml;

public class MainTest {
    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;
    private File config;

    @Before
    public void start() throws Exception {
        // Everything the stub server and its senders report goes to System.out, so it is captured
        // here; UTF-8 keeps the § colour sign intact when run reads it back.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server(plugins.getRoot());
        config = new File(server.folder, "config.yml");
    }

    private String run(String... lines) throws Exception {
        // Reset so the result holds only what these lines printed.
        out.reset();
        for (String line : lines) server.line(line);
        return out.toString("UTF-8");
    }

    private String config() throws IOException {
        return new String(Files.readAllBytes(config.toPath()), "UTF-8");
    }

    @Test
    public void kicksWhileOnUnlessJoinPermission() throws Exception {
        assertEquals(new Yaml().load(getClass().getResourceAsStream("/config.yml")), (Object) new Yaml().load(config()));
        // Messages sent to a sender start with [to, and are stripped so only joins and kicks are
        // compared; the extra word on carol's login becomes her permission.
        assertEquals("bob was kicked: Closed §cfor now\ncarol joined the game\ndan was kicked: Closed §cfor now\n"
                + "bob joined the game\n", run("wl on Closed &cfor now", "login bob", "login carol customwhitelist.join",
                "wl on default", "login dan", "wl off", "login bob").replaceAll("\\[to .*\n", ""));
    }

    @Test
    public void reloadResetconfigAndReset() throws Exception {
        run("wl on Closed");
        Files.write(config.toPath(), config().replace("Closed", "Edited").replace("joinperm", "x").getBytes());
        run("wl reload", "wl resetconfig");
        assertTrue(config().contains("joinperm: customwhitelist.join"));
        assertTrue(run("wl reset", "login bob").endsWith("RELOADED.\nbob was kicked: Edited\n"));
    }

    @Test
    public void refusesWithoutPermissionAndShowsUsage() throws Exception {
        String before = config();
        // eve is logged in with no permissions, so naming her first makes her the sender.
        assertTrue(run("login eve", "eve wl on Open").endsWith("[to eve] §cYou have no permission.\n"));
        assertEquals(before, config());
        assertTrue(run("wl").contains("§cUsage") && run("wl on").contains("§cUsage"));
    }
}
