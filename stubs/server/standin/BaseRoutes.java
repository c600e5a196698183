// Stand-in for the app's back end, base layer: the occupation tree (most used, search, detail by version),
// the share resources and share reports that several screens use, and the placeholder images that the
// seeds and answers name (img/<kind>.png: one solid colour per kind, generated).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class BaseRoutes {
    /** Share reports received: newLinkId -> {productId, to}. */
    static final Map<String, Map<String, String>> SHARES = new LinkedHashMap<>();
    /** Placeholder images by kind: width, height and colour (RGB). Posters are light, so their texts read. */
    private static final Map<String, int[]> IMAGES = new LinkedHashMap<>();

    static {
        IMAGES.put("banner", new int[]{750, 300, 0x66BB6A});
        IMAGES.put("product", new int[]{180, 136, 0xFFB74D});
        IMAGES.put("avatar", new int[]{96, 96, 0xBA68C8});
        IMAGES.put("poster", new int[]{750, 1334, 0xFFF3E0});
        IMAGES.put("claim-poster-1", new int[]{750, 1334, 0xFFF8E1});
        IMAGES.put("claim-poster-2", new int[]{750, 1334, 0xE3F2FD});
        IMAGES.put("claim-poster-3", new int[]{750, 1334, 0xE8F5E9});
    }

    static void register(StandInServer s) {
        JsonObject tree = StandInServer.seed("basecore-occupations.json").getAsJsonObject();
        List<Map<String, String>> leaves = new ArrayList<>();
        for (JsonElement l1 : tree.getAsJsonArray("occupations"))
            for (JsonElement l2 : children(l1))
                for (JsonElement l3 : children(l2)) {
                    Map<String, String> leaf = new LinkedHashMap<>();
                    leaf.put("occupationCode", name(l3, "occupationCode"));
                    leaf.put("level1Name", name(l1, "occupationName"));
                    leaf.put("level2Name", name(l2, "occupationName"));
                    leaf.put("level3Name", name(l3, "occupationName"));
                    leaf.put("desc", name(l3, "occupationName"));
                    leaves.add(leaf);
                }
        s.on("longinsurance/occupation/most-used", r -> leaves.subList(0, Math.min(4, leaves.size())));
        s.on("longinsurance/occupation/search", r -> {
            String keyword = r.param("keyword", "");
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> leaf : leaves) {
                if (keyword.isEmpty() || !(leaf.get("level3Name").contains(keyword) || leaf.get("occupationCode").startsWith(keyword)))
                    continue;
                Map<String, String> hit = new LinkedHashMap<>(leaf);
                hit.put("desc", leaf.get("level3Name").replace(keyword, "<span>" + keyword + "</span>"));
                found.add(hit);
            }
            return found;
        });
        // The whole tree with its version; the app keeps it only when the version is newer than its own.
        s.on("longinsurance/occupation/detail/*", r -> tree);

        s.on("tpbb/share-link/share-resource", r -> {
            String productId = r.param("productId", "0");
            Map<String, String> info = new LinkedHashMap<>();
            info.put("title", "产品 " + productId);
            info.put("content", "为您推荐一款保障产品");
            info.put("image", AppRoutes.absolute("img/poster.png"));
            info.put("url", AppRoutes.absolute("tpbb/static/index.html#/product?id=") + productId + "&type=" + r.param("type", "1") + "&linkId=");
            info.put("linkId", "L" + productId + "-" + (SHARES.size() + 1));
            List<Map<String, String>> list = new ArrayList<>();
            list.add(info);
            return list;
        });
        s.on("img/*", r -> {
            int[] image = IMAGES.get(r.pathTail(0).replace(".png", ""));
            if (image == null) throw new StandInServer.Fail(404, "no such image: " + r.path, 404);
            BufferedImage png = new BufferedImage(image[0], image[1], BufferedImage.TYPE_INT_RGB);
            Graphics2D g = png.createGraphics();
            g.setColor(new Color(image[2]));
            g.fillRect(0, 0, image[0], image[1]);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(png, "png", out);
            return new StandInServer.Raw("image/png", out.toByteArray());
        });
        s.on("tpbb/share-link/share-success", r -> {
            Map<String, String> share = new LinkedHashMap<>();
            share.put("productId", r.param("productId"));
            share.put("to", r.param("to"));
            SHARES.put(r.param("newLinkId", "L" + SHARES.size()), share);
            return "ok";
        });
    }

    private static JsonArray children(JsonElement e) {
        JsonElement c = e.getAsJsonObject().get("children");
        return c == null || c.isJsonNull() ? new JsonArray() : c.getAsJsonArray();
    }

    private static String name(JsonElement e, String key) {
        return e.getAsJsonObject().get(key).getAsString();
    }
}
