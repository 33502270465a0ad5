/*
 * Stand-in for the app's server, for tests and the start command: form-encoded POST endpoints of
 * api/ApiService and Socket.IO (netty-socketio) on one address of this machine. Each part of the
 * server (sign-in, places, dispatch, billing, ...) registers its routes and events here and keeps
 * what the app sends in memory.
 */
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.google.gson.Gson;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Server {

    public static final int PORT = 18080;

    /** Answers one request from its form fields (and query): a reply object for Gson, or byte[]. */
    public interface Route {
        Object answer(Map<String, String> form);
    }

    private static Server running;

    public final SocketIOServer socket;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /** The customers, their travels and the rest, kept in memory for as long as the server runs. */
    public final Store store = new Store();

    /** Starts the server on PORT once per process and gives the running one after that. */
    public static synchronized Server start() {
        if (running == null) {
            running = new Server(PORT);
        }
        return running;
    }

    private Server(int port) {
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.getSocketConfig().setReuseAddress(true);
        // Long polling only, pinged every 5 s, on one worker thread: the WebSocket upgrade of this
        // server and the app's socket library can leave a poll unanswered until the app gives up on
        // it after 10 s, and an idle poll lasts until the next ping.
        config.setTransports(Transport.POLLING);
        config.setPingInterval(5000);
        config.setWorkerThreads(1);
        socket = new SocketIOServer(config);
        socket.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(AUTHORIZE_HANDLER, "routes", new RouteHandler());
            }
        });
        new Parts(this);
        // Binding is refused for a moment now and then when apps started before it: try again.
        for (int tries = 1; ; tries++) {
            try {
                socket.start();
                break;
            } catch (Exception e) {
                if (tries == 20) {
                    throw e;
                }
                try {
                    Thread.sleep(250);
                } catch (InterruptedException interrupted) {
                    throw new IllegalStateException(interrupted);
                }
            }
        }
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Sends an event to every connected app. */
    public void emit(String event, Object... data) {
        socket.getBroadcastOperations().sendEvent(event, data);
    }

    @ChannelHandler.Sharable
    private class RouteHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest) || ((FullHttpRequest) msg).uri().startsWith("/socket.io")) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            QueryStringDecoder uri = new QueryStringDecoder(request.uri());
            Map<String, String> form = new HashMap<>();
            fields(uri.parameters(), form);
            fields(new QueryStringDecoder(request.content().toString(StandardCharsets.UTF_8), false).parameters(), form);
            String path = uri.path().endsWith("/") ? uri.path().substring(0, uri.path().length() - 1) : uri.path();
            request.release();
            Route route = routes.get(path);
            Object reply;
            try {
                reply = route == null ? null : route.answer(form);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = null;
            }
            byte[] body = reply instanceof byte[] ? (byte[]) reply
                    : reply == null ? new byte[0] : gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    route == null ? HttpResponseStatus.NOT_FOUND
                            : reply == null ? HttpResponseStatus.INTERNAL_SERVER_ERROR : HttpResponseStatus.OK,
                    Unpooled.wrappedBuffer(body));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE,
                    reply instanceof byte[] ? (body.length > 3 && body[1] == 'P' ? "image/png"
                            : body.length > 0 && body[0] == '<' ? "text/html; charset=utf-8" : "application/octet-stream")
                            : "application/json; charset=utf-8");
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, body.length);
            ctx.writeAndFlush(response);
        }

        private void fields(Map<String, List<String>> parameters, Map<String, String> form) {
            for (Map.Entry<String, List<String>> field : parameters.entrySet()) {
                form.put(field.getKey(), field.getValue().isEmpty() ? "" : field.getValue().get(0));
            }
        }
    }

    /** {"result": inner} as the app's ResultResponse.ElementResult reads it. */
    public static Map<String, Object> result(Object inner) {
        Map<String, Object> reply = new HashMap<>();
        reply.put("result", inner);
        return reply;
    }

    /** A map from alternating keys and values. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}
