#!/usr/bin/env bash
# Stand-in for the 26 bit RFID card reader (a serial device): a pseudo-terminal made by socat and
# linked at /dev/COM1 (or /dev/<first argument>), so that the dialog's port "COM1" opens it.
# Each line typed here is sent to the port as one card. Needs socat, and root to write in /dev.
port=${1:-COM1}
echo "Card reader on /dev/$port: type a card number and Enter; Ctrl+D ends"
exec socat -u STDIN "PTY,link=/dev/$port,raw,echo=0"
