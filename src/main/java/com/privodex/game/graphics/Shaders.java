package com.privodex.game.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The game's batch shaders, compiled when this class is first used (by then the GL context
 * exists). Without GL, or when one fails to compile, that field is null, which batches read as
 * their default shader.
 */
public class Shaders {

	/** The batch's own default shader. */
	public static final ShaderProgram defaultShader = null;

	/** Draws in shades of gray: locked or unavailable items. */
	public static final ShaderProgram grayscale;

	/** Gray and darker than grayscale: passive, cooling down or locked cards and buttons. */
	public static final ShaderProgram disabledShader;

	/**
	 * Adds the batch color, weighted by its alpha, to the texture and keeps the texture's alpha:
	 * a color of (1,1,1,0) draws normally and a gold color with alpha 1 makes it glow gold.
	 */
	public static final ShaderProgram highlight;

	/**
	 * Darkens all but a circle: set the uniform vec3 u_light to the circle's centre x and y
	 * (0..1 across the drawn sprite, y from the top) and its radius z (0.2 is a fifth of the
	 * height).
	 */
	public static final ShaderProgram lightShader;

	private static final String VERTEX = ""
			+ "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "  v_color.a = v_color.a * (255.0/254.0);\n"
			+ "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "}\n";

	private static final String FRAGMENT_HEADER = ""
			+ "#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n";

	private static final String GRAY = FRAGMENT_HEADER
			+ "void main() {\n"
			+ "  vec4 c = texture2D(u_texture, v_texCoords);\n"
			+ "  float gray = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
			+ "  gl_FragColor = v_color * vec4(gray, gray, gray, c.a);\n"
			+ "}\n";

	private static final String DISABLED = FRAGMENT_HEADER
			+ "void main() {\n"
			+ "  vec4 c = texture2D(u_texture, v_texCoords);\n"
			+ "  float gray = dot(c.rgb, vec3(0.299, 0.587, 0.114)) * 0.6;\n"
			+ "  gl_FragColor = v_color * vec4(gray, gray, gray, c.a);\n"
			+ "}\n";

	private static final String HIGHLIGHT = FRAGMENT_HEADER
			+ "void main() {\n"
			+ "  vec4 c = texture2D(u_texture, v_texCoords);\n"
			+ "  gl_FragColor = vec4(min(c.rgb + v_color.rgb * v_color.a * 0.5, 1.0), c.a);\n"
			+ "}\n";

	// The game area is 1280x720, so x distances are stretched by 16/9 to keep the light round.
	private static final String LIGHT = FRAGMENT_HEADER
			+ "uniform vec3 u_light;\n"
			+ "void main() {\n"
			+ "  vec4 c = texture2D(u_texture, v_texCoords);\n"
			+ "  vec2 d = (v_texCoords - u_light.xy) * vec2(1.7778, 1.0);\n"
			+ "  float shade = smoothstep(u_light.z * 0.7, u_light.z, length(d));\n"
			+ "  gl_FragColor = v_color * vec4(c.rgb, c.a * shade);\n"
			+ "}\n";

	static {
		grayscale = create("grayscale", GRAY);
		disabledShader = create("disabled", DISABLED);
		highlight = create("highlight", HIGHLIGHT);
		lightShader = create("light", LIGHT);
	}

	private static ShaderProgram create(String name, String fragment) {
		if (Gdx.gl20 == null) {
			return null;
		}
		ShaderProgram shader = new ShaderProgram(VERTEX, fragment);
		if (!shader.isCompiled()) {
			if (Gdx.app != null) {
				Gdx.app.error("Shaders", name + ": " + shader.getLog());
			}
			shader.dispose();
			return null;
		}
		return shader;
	}

}
