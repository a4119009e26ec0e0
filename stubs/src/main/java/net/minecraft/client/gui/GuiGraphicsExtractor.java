// Stand-in for Minecraft's GuiGraphicsExtractor: no renderer here; it keeps the text it is asked to draw.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private final List<DrawnText> texts = new ArrayList<>();

    /** A text drawn at x, y in an ARGB colour, which the text's own style colour overrides. */
    public record DrawnText(int x, int y, int color, Component text) {
    }

    public List<DrawnText> texts() {
        return this.texts;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public void fill(RenderPipelines.RenderPipeline pipeline, int x1, int y1, int x2, int y2, int color) {
    }

    public void outline(int x, int y, int width, int height, int color) {
    }

    public void blit(RenderPipelines.RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight) {
    }

    public void text(Font font, String text, int x, int y, int color) {
        this.text(font, Component.literal(text), x, y, color);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        this.text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        this.texts.add(new DrawnText(x, y, color, text));
    }
}
