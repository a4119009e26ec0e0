// Stand-in for Minecraft's RenderPipelines: the named pipelines the mod draws with.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");
    public static final RenderPipeline GUI_TEXT_HIGHLIGHT = new RenderPipeline("gui_text_highlight");

    public record RenderPipeline(String name) {
    }
}
