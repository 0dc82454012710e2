#!/bin/bash
# Network settings of the local runs (run by pom.xml): the app's chat hosts resolve to this machine
# through target/net/hosts (the JVM's jdk.net.hosts.file), and the replacement server in stubs/
# serves TLS with target/net/server.p12, a self-signed key that target/net/trust.p12 trusts.
set -euo pipefail
cd "$(dirname "$0")/.."
n=target/net
# CHAT_NET picks another loopback range (e.g. 127.0.5) so that two checkouts can run at once.
net=${CHAT_NET:-127.0.0}
mkdir -p $n
cat > $n/hosts <<HOSTS
127.0.0.1 localhost
$net.2 socket.example
$net.1 files.example file.example media.chathost.example maps.googleapis.com
HOSTS
if [ ! -f $n/trust.p12 ]; then
    rm -f $n/server.p12 $n/server.crt
    keytool -genkeypair -alias chat -keyalg RSA -keysize 2048 -validity 3650 -storetype PKCS12 \
        -keystore $n/server.p12 -storepass changeit -keypass changeit -dname CN=socket.example \
        -ext SAN=dns:socket.example,dns:files.example,dns:file.example,dns:media.chathost.example,dns:maps.googleapis.com,dns:localhost
    keytool -exportcert -alias chat -keystore $n/server.p12 -storepass changeit -file $n/server.crt
    keytool -importcert -noprompt -alias chat -file $n/server.crt -storetype PKCS12 \
        -keystore $n/trust.p12 -storepass changeit
fi
